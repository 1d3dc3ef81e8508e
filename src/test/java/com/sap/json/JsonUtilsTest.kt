/*
 * Checks, under Robolectric so that android.net.Uri works, that urlEncodedJsonToKeyValueMap
 * flattens a JSON object into a string map. It is tested both as read from a Uri query parameter
 * and as read from an encoded string.
 */
package com.sap.json

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Deep links carry their preset values as url-encoded JSON in one query parameter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonUtilsTest {

    @Test
    fun queryParameterJsonIsDecodedOnceSoPlusAndPercentSurvive() {
        // The data parameter decodes to {"subject":"a+b 50%","n":2}; a second decode would turn
        // the plus into a space and misread the percent sign.
        val uri = Uri.parse("app://open/activity?x=1&data=%7B%22subject%22%3A%22a%2Bb%2050%25%22%2C%22n%22%3A2%7D")

        // The number 2 comes back as the string "2".
        assertEquals(mapOf("subject" to "a+b 50%", "n" to "2"), uri.urlEncodedJsonToKeyValueMap("data"))
        // An absent parameter gives an empty map rather than null.
        assertEquals(emptyMap<String, String>(), uri.urlEncodedJsonToKeyValueMap("missing"))
    }

    @Test
    fun namedAttributeReadsTheNestedObject() {
        // Here the whole string is the encoded JSON, and the argument names a nested object whose
        // fields become the map; the sibling "other" is left out.
        val json = Uri.encode("{\"preset\":{\"type\":\"CALL\"},\"other\":1}")

        assertEquals(mapOf("type" to "CALL"), json.urlEncodedJsonToKeyValueMap("preset"))
        assertEquals(emptyMap<String, String>(), json.urlEncodedJsonToKeyValueMap("absent"))
    }
}

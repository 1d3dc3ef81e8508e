/*
 * Checks that a token reply with the user's companies survives two round trips with every field
 * intact: a Gson write and read, as when it is stored for the next start, and an Android Parcel,
 * as when it is handed between screens. The JSON is parsed, written and parsed again; that copy is
 * then written to a Parcel and read back through AccessToken.CREATOR, and both copies face the
 * same assertions. A second test sorts companies with CompanyComparator, mixing a null element and
 * a nameless company in with named ones.
 */
package com.galderel.android.entities.company

import android.os.Parcel
import com.galderel.android.entities.oauth.AccessToken
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in: the token reply with its companies, as stored for the next start and as handed between screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInCompaniesTest {

    /**
     * The second company leaves out description and strictEncryptionPolicy, so the assertions also
     * fix how an absent field comes out after both round trips.
     */
    private val reply = """{"access_token": "a.b.c", "refresh_token": "r1", "token_type": "bearer",
        "expires_in": 1767225600, "scope": "", "cluster_url": "http://127.0.0.1:8765",
        "user_email": "john.doe@example.com", "user": "jdoe", "account": "demo", "user_id": 7, "account_id": 3,
        "companies": [{"id": "11", "name": "DEMO", "description": "Demo company", "strictEncryptionPolicy": true},
                      {"id": "12", "name": "other"}]}"""

    @Test
    fun tokenReplyIsKeptWhenStoredAndWhenPassedOnInAParcel() {
        // The reply is parsed, written back to JSON and parsed again, so a field that Gson drops
        // on writing shows up as missing in the stored copy.
        val stored = Gson().let { it.fromJson(it.toJson(it.fromJson(reply, AccessToken::class.java)), AccessToken::class.java) }
        val parcel = Parcel.obtain()
        stored.writeToParcel(parcel, 0)
        // The Parcel is rewound after writing; without this, createFromParcel would start reading
        // at the end of the written data.
        parcel.setDataPosition(0)
        val passedOn = AccessToken.CREATOR.createFromParcel(parcel)
        // The parcel is recycled only after createFromParcel has read from it.
        parcel.recycle()

        // Both copies go through the same checks, so a field lost by either path fails the test.
        for (token in listOf(stored, passedOn)) {
            assertEquals("a.b.c", token.accessToken)
            assertEquals("r1", token.refreshToken)
            // The expiry is compared as a Long.
            assertEquals(1767225600L, token.expiresIn)
            assertEquals("http://127.0.0.1:8765", token.clusterUrl)
            // The ids sit in a list next to Int literals 7 and 3, and list equality compares
            // elements with equals, so userId and accountId must come back as Int and not as Long.
            assertEquals(listOf("jdoe", "demo", 7, 3), listOf(token.user, token.account, token.userId, token.accountId))
            assertEquals(listOf("11", "12"), token.companies.map { it.id })
            assertEquals(listOf("DEMO", "other"), token.companies.map { it.name })
            // The second company's flag, absent from the JSON, reads as false.
            assertEquals(listOf(true, false), token.companies.map { it.isStrictEncryptionPolicy })
            assertEquals("Demo company", token.companies[0].description)
        }
    }

    @Test
    fun companiesAreListedByNameIgnoringCaseWithNamelessOnesFirst() {
        // A local helper that builds a Company with only its name set; null is allowed.
        fun company(name: String?) = Company().apply { setName(name) }
        val beta = company("beta")
        val alpha = company("Alpha")
        val nameless = company(null)

        // The list holds a null element as well as a company with a null name, so the comparator
        // must accept null arguments.
        val sorted = listOf(beta, alpha, null, nameless).sortedWith(CompanyComparator.INSTANCE)

        // The null element comes before the company with no name, and both come before the named
        // companies, which follow in alphabetical order.
        assertEquals(listOf(null, nameless, alpha, beta), sorted)
    }
}

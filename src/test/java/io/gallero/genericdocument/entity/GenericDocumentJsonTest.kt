/*
 * Checks that a GenericDocument's quad and quadInRoot point lists come back unchanged when written
 * with toJson, passed through toMap and read back by GenericDocumentJson.fromJson. Both tests use
 * the same document helper, once with four-point lists and once with null for both.
 */
package io.gallero.genericdocument.entity

import android.graphics.PointF
import io.gallero.sdk.common.toMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A scanned document written with toJson reads back the same with GenericDocumentJson.fromJson. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GenericDocumentJsonTest {

    private fun document(quad: List<PointF>?, quadInRoot: List<PointF>?) = GenericDocument(
        type = GenericDocument.Type("IdCard", "IdCard", "IdCard"),
        fields = emptyList(),
        children = emptyList(),
        confidence = 0.5f,
        confidenceWeight = 1f,
        quad = quad,
        quadInRoot = quadInRoot,
    )

    @Test
    fun quadAndQuadInRootSurviveARoundTrip() {
        val quad = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
        // These points differ from quad in every coordinate, so a reader that swapped the two
        // lists would fail the asserts.
        val quadInRoot = listOf(PointF(10f, 20f), PointF(30f, 20f), PointF(30f, 40f), PointF(10f, 40f))

        val parsed = GenericDocumentJson.fromJson(document(quad, quadInRoot).toJson().toMap())

        // List equality compares the PointF elements pairwise in order, so the corners must come
        // back in the same sequence.
        assertEquals(quad, parsed.quad)
        assertEquals(quadInRoot, parsed.quadInRoot)
    }

    @Test
    fun missingQuadsStayMissing() {
        // Null input checks that an absent quad is read back as null rather than as an empty list.
        val parsed = GenericDocumentJson.fromJson(document(null, null).toJson().toMap())

        assertNull(parsed.quad)
        assertNull(parsed.quadInRoot)
    }
}

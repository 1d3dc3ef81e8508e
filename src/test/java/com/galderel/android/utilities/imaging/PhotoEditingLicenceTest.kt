/*
 * Drives PhotoEditorSDKImageEditor from the start of the editor to its result when no licence is
 * present. editImage runs to completion inside runBlocking. The activity it asked to start is then
 * built from the recorded intent, and its error log, finishing state and result are checked.
 * getEditedImage must give null for that cancelled result. The key store provider is installed
 * once for the class, and RepositoryProvider is reset after each test.
 */
package com.galderel.android.utilities.imaging

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.galderel.android.repository.RepositoryProvider
import com.galderel.host.AndroidKeyStoreStandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * A photo opened in the app's image editor: the editor has no licence, so it ends at once and gives
 * no edited image.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditingLicenceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    @After
    fun closeDatabase() = RepositoryProvider.reset()

    @Test
    fun theEditorEndsUnlicensedWithoutAnEditedImage() {
        // editImage keeps the edited file in the signed-in company's attachment folder
        RepositoryProvider.setupRepositories(3, 7, "11")
        // A bare Activity serves only as the host that starts the editor for a result.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photo = Uri.fromFile(File(host.cacheDir, "meter.jpg"))
        // The runBlocking scope is passed as the coroutine scope, so the call and anything it
        // launches there finish before the checks.
        runBlocking { PhotoEditorSDKImageEditor().editImage(photo, host, 7, this) }

        val opened = shadowOf(host).nextStartedActivityForResult
        // The request code handed to editImage, 7, comes back with the recorded start.
        assertEquals(7, opened.requestCode)
        // Robolectric only records the start; the editor runs only once it is built from that
        // intent here.
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, opened.intent).setup().get()
        assertTrue(ShadowLog.getLogsForTag("PhotoEditorActivity").any { it.type == Log.ERROR })  // its licence check refused
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        assertNull(PhotoEditorSDKImageEditor().getEditedImage(shadowOf(editor).resultIntent))
    }
}

/*
 * A single Robolectric check runs on a plain Application, so the app's own start-up code never
 * runs first; the capture context built for that application must report isLicensed as false.
 */
package com.galderel.android.modules.barcode

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The data-capture scanner screen's first step: its capture context, for the app's key, comes back unlicensed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BelritraBarcodeScannerLicenceTest {

    @Test
    fun theAppsKeyIsRefused() {
        assertFalse(createDataCaptureContext(RuntimeEnvironment.getApplication()).isLicensed)
    }
}

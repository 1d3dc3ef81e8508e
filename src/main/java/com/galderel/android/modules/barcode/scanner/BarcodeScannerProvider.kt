/*
 * Gives the app one place to start the barcode SDK and to get scanners, so callers do not depend
 * on the Gallero implementation.
 */
package com.galderel.android.modules.barcode.scanner

import android.app.Application
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.modules.barcode.scanner.gallero.GalleroBarcodeScanner
import kotlinx.coroutines.launch

object BarcodeScannerProvider {

    fun initialize(application: Application) {
        // The SDK setup runs as a coroutine on the default dispatcher, so initialize returns
        // without waiting for it to finish.
        ScopeProvider.application.launch(DispatcherProvider.default) {
            GalleroBarcodeScanner.initializeSDK(application)
        }
    }

    /**
     * Each call returns a new, independent instance with its own view and detector state.
     */
    fun newScanner(): IBarcodeScanner {
        return GalleroBarcodeScanner()
    }
}

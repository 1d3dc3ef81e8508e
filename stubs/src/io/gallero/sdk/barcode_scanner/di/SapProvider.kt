// Stand-in for the Gallero SDK's licence manager provider (io.gallero.sdk.barcode_scanner.di),
// which is not in this tree. It hands out the process-wide manager of SapSingleton, installing it
// for the application first when the SDK initializer has not done so.
package io.gallero.sdk.barcode_scanner.di

import android.app.Application
import io.gallero.sap.SapManager
import io.gallero.sdk.security.SapSingleton
import javax.inject.Provider

class SapProvider(private val application: Application) : Provider<SapManager> {

    override fun get(): SapManager = synchronized(SapSingleton) {
        SapSingleton.sapManager ?: run {
            SapSingleton.initializeSapManager(application)
            SapSingleton.getInstance()
        }
    }
}

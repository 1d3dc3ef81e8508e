/*
 * Entry point for the barcode SDK: each constructor funnels into the Context one, which builds a
 * Dagger component once into the companion field. Every factory and license call then reads that
 * shared component. The first instance built decides which Application backs the component. Later
 * instances reuse it.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.LicensableSdk
import io.gallero.sdk.barcode.BarcodeScanningSdk
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.barcode_scanner.di.AndroidModule
import io.gallero.sdk.barcode_scanner.di.DaggerGalleroBarcodeScannerSDKComponent
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKModule
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.StorageSpaceAware
import io.gallero.sdk.persistence.StorageSpaceAwareImpl
import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * StorageSpaceAware calls are forwarded to a StorageSpaceAwareImpl made from the context passed to
 * this constructor.
 */
class GalleroBarcodeScannerSDK(
    context: Context
) : StorageSpaceAware by StorageSpaceAwareImpl(context), LicensableSdk, BarcodeScanningSdk {

    /**
     * Each typed constructor upcasts its argument and hands it to the primary constructor.
     */
    constructor(activity: Activity) : this(activity as Context)

    constructor(service: Service) : this(service as Context)

    constructor(application: Application) : this(application as Context)

    init {
        // The component is shared by all instances and built only once
        if (Companion.galleroBarcodeScannerSDKComponent == null) {
            // The component gets the Application, not the Activity or Service that was passed in.
            val cnt = context.applicationContext as Application
            Companion.galleroBarcodeScannerSDKComponent = DaggerGalleroBarcodeScannerSDKComponent.builder()
                .androidModule(AndroidModule(cnt))
                .galleroBarcodeScannerSDKModule(GalleroBarcodeScannerSDKModule())
                .build()
        }
        // Each new instance asks the component for its sap manager and discards the result.
        Companion.galleroBarcodeScannerSDKComponent!!.sapManager()
    }

    /**
     * The detector, the parser and the other factory results all come from the shared component.
     * Each call throws if the companion field has been set back to null.
     */
    override fun createBarcodeDetector(): GalleroBarcodeDetector = Companion.galleroBarcodeScannerSDKComponent!!.barcodeDetector()

    override fun createBarcodeDocumentParser(): BarcodeDocumentParser = Companion.galleroBarcodeScannerSDKComponent!!.barcodeDocumentParser()

    override fun createBarcodeFileStorage(): BarcodeFileStorage {
        return Companion.galleroBarcodeScannerSDKComponent!!.provideBarcodeFileStorage()
    }

    fun createPdfImagesExtractor(): PdfImagesExtractor {
        return Companion.galleroBarcodeScannerSDKComponent!!.providePdfImagesExtractor()
    }

    fun fileIOProcessor(): FileIOProcessor {
        return Companion.galleroBarcodeScannerSDKComponent!!.provideFileIOProcessor()
    }

    /**
     * The license status is read from the sap manager at call time.
     */
    override fun getLicenseInfo(): SdkLicenseInfo = Companion.galleroBarcodeScannerSDKComponent!!.sapManager().licenseStatus

    val galleroBarcodeScannerSDKComponent: GalleroBarcodeScannerSDKComponent?
        get() = Companion.galleroBarcodeScannerSDKComponent

    companion object {
        /**
         * This field is public and mutable, and every instance reads it.
         */
        var galleroBarcodeScannerSDKComponent: GalleroBarcodeScannerSDKComponent? = null
    }

}

/*
 * Dagger module that builds the SDK's storage, PDF and barcode services. The provider methods read
 * the mutable companion settings when they run, so those settings must be set before the graph
 * creates the objects. The singleton FileIOProcessor keeps whatever settings were active when it
 * was first built. That processor is then passed to the PDF extractor and reused as the
 * ImageFileIOProcessor. The SapManager license check chooses between the real and stub barcode
 * detector and parser.
 */
package io.gallero.sdk.barcode_scanner.di

import android.app.Application

import dagger.Module
import dagger.Provides

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.document.StubBarcodeDocumentParser
import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings

import javax.inject.Singleton

@Module
class GalleroBarcodeScannerSDKModule {
    companion object {
        /**
         * Null means the provider falls back to CameraUiSettings(true).
         */
        var cameraUiSettings: CameraUiSettings? = null

        /**
         * Null, or a null extractorType, makes providePdfImagesExtractor fall back to
         * DefaultPdfImagesExtractor.
         */
        var pdfImagesExtractorSettings: PdfImagesExtractorSettings? = null

        /**
         * Unencrypted storage is the default until a caller replaces these settings.
         */
        var fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder()
            .useFileEncryption(false)
            .build()
    }

    @Provides
    fun provideCameraUiSettings(): CameraUiSettings =
        cameraUiSettings ?: CameraUiSettings(true)

    @Provides
    @Singleton
    fun provideFileIOProcessor(application: Application): FileIOProcessor {
        return fileStorageSettings.run {
            // customFileIOProcessor is only consulted when encryption is enabled; otherwise it is
            // ignored and DefaultFileIOProcessor is used.
            if (encryptionEnabled) {
                customFileIOProcessor
                    ?: try {
                        EncryptedFileIOProcessor(application)
                    } catch (e: NoClassDefFoundError) {
                        throw EncryptionInitException("Could not initialize an encrypted image storage! Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION")
                    }
            } else {
                DefaultFileIOProcessor(application)
            }
        }
    }

    @Provides
    fun providePdfImagesExtractor(
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfImagesExtractor {
        return when (pdfImagesExtractorSettings?.extractorType) {
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> DefaultPdfImagesExtractor(
                fileIOProcessor
            )

            PdfImagesExtractor.Type.PDFIUM -> {
                // This throws PdfiumPdfExtractorGradleDependencyException when pdfiumAvailable is
                // false, before the Pdfium extractor is constructed.
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.Pdfium)
                PdfiumPdfImagesExtractor(fileIOProcessor, application)
            }

            null -> DefaultPdfImagesExtractor(fileIOProcessor)
        }
    }

    @Provides
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage =
        BarcodeFileStorage(application)

    @Provides
    @Singleton
    fun providesSapManager(application: Application): SapManager = SapProvider(application).get()

    @Provides
    fun galleroBarcodeDetector(sapManager: SapManager): GalleroBarcodeDetector {
        // This provider is not scoped, so the license is re-checked every time a detector is
        // injected.
        return if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            DefaultGalleroBarcodeDetector()
        } else {
            StubGalleroBarcodeDetector(sapManager)
        }
    }

    @Provides
    fun galleroBarcodeDocumentParser(sapManager: SapManager): BarcodeDocumentParser {
        return if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            DefaultBarcodeDocumentParser()
        } else {
            StubBarcodeDocumentParser(sapManager)
        }
    }

    @Provides
    fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
        // The same FileIOProcessor instance is returned, typed as ImageFileIOProcessor; this
        // compiles only because FileIOProcessor is a subtype of ImageFileIOProcessor.
        return fileIOProcessor
    }
}

/*
 * Collects SDK settings through chained calls that each return the same instance, then applies
 * them in initialize. The license key and files path setters write to default shared preferences
 * at once, and useFileEncryption writes to the module at once; the other setters only store fields
 * that initialize reads later. So all setters must run before initialize. initialize installs the
 * logger and clears a stale license key. It then loads native libraries, wires the license
 * manager, and copies camera and PDF settings into the module. Finally it marks the SDK
 * initialized, prepares TensorFlow and returns the license status.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKModule
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleroBarcodeScannerSDKInitializer {

    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    private var xnnpackAcceleration = true
    private var gpuAcceleration = true
    private var nativeLoggingEnabled: Boolean = false
    private var debugLogging: Boolean = false
    /**
     * lateinit, but it is assigned only together with precompileGpuMlModelsEnabled, so
     * prepareRuntime reads it only after assignment.
     */
    private lateinit var precompilingGpuMlModelsCallback: () -> Unit
    private var logger: Logger? = null
    /**
     * Set only by license; if it is still false at initialize, a key saved by an earlier run is
     * removed.
     */
    private var licenseKeyStored: Boolean = false
    private var cameraUiSettings: CameraUiSettings = CameraUiSettings(true)
    private var pdfImagesExtractorSettings: PdfImagesExtractorSettings =
        PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    private var precompileGpuMlModelsEnabled: Boolean = false


    companion object {
        /**
         * Shared by every instance; set in initialize and never reset here.
         */
        private var initialized = false

        @JvmStatic
        fun isInitialized() = initialized

        /**
         * Single thread, so precompilation jobs from repeated initialize calls run one at a time,
         * off the main thread.
         */
        private val coroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    private fun prepareRuntime(app: Application) {
        TensorFlowUtils.prepareTensorFlow(xnnpackAcceleration, gpuAcceleration)
        if (precompileGpuMlModelsEnabled) {
            // launch returns at once, so initialize does not wait; the callback runs on the main
            // thread after precompilation ends.
            MainScope().launch(coroutineDispatcher) {
                TensorFlowUtils.precompilePrograms(app.codeCacheDir.absolutePath)
                withContext(Dispatchers.Main) { precompilingGpuMlModelsCallback() }
            }
        }
    }

    fun allowGpuAcceleration(enable: Boolean) = apply {
        gpuAcceleration = enable
    }

    fun allowXnnpackAcceleration(enable: Boolean) = apply {
        xnnpackAcceleration = enable
    }

    fun initialize(application: Application): SdkLicenseInfo {
        // Precedence is an explicit logger, then DebugLog if withLogging(true), else StubLogger;
        // withLogging(false) overwrites any earlier logger call, while a later logger call wins.
        val effectiveLogger = logger ?: if (debugLogging) DebugLog(application)
            else StubLogger()

        LoggerProvider.setLogger(effectiveLogger)

        // Uses the same key that license writes.
        if (!licenseKeyStored) {
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                .remove("GALLERO_SDK_LICENSE_KEY")
                .apply()
        }

        loadNativeLibraries()

        // Read back from the provider, so it is the logger just set; this local shadows the field.
        val logger = LoggerProvider.getLogger()

        if (nativeLoggingEnabled) {
            NativeLogger.setNativeLogger(logger)
        }

        SapSingleton.initializeSapManager(application)
        val sap = SapSingleton.getInstance()
        sap.setLicenceErrorHandler(SDKLicenseErrorHandlerImpl(licenseErrorHandler, logger))

        // Copied only here, so camera or PDF changes made after initialize never reach the module.
        GalleroBarcodeScannerSDKModule.cameraUiSettings = cameraUiSettings
        GalleroBarcodeScannerSDKModule.pdfImagesExtractorSettings = pdfImagesExtractorSettings

        // Set before prepareRuntime and the license query, so isInitialized is already true if
        // either throws.
        initialized = true

        prepareRuntime(application)

        val license = sap.getLicenseStatus()
        // The license status message goes through the chosen logger, which is a StubLogger unless
        // logging or a custom logger was set.
        logger.i("GalleroSDKInitializer", license.licenseStatusMessage)
        return license
    }

    fun licenceErrorHandler(licenseErrorHandler: IGalleroSDKLicenseErrorHandler) = apply {
        this.licenseErrorHandler = licenseErrorHandler
    }

    fun license(application: Application, license: String) = apply {
        // apply() updates preferences in memory at once and writes to disk later, so initialize on
        // the same thread sees the key.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString("GALLERO_SDK_LICENSE_KEY", license)
            .apply()
        licenseKeyStored = true
    }

    fun logger(logger: Logger) = apply {
        this.logger = logger
    }

    fun pdfImagesExtractorType(type: PdfImagesExtractor.Type) = apply {
        // copy keeps every other field of the current settings.
        pdfImagesExtractorSettings = pdfImagesExtractorSettings.copy(
            extractorType = type
        )
    }

    /**
     * The default callback does nothing; a second call replaces the earlier callback.
     */
    fun precompileGpuMlModels(precompilingCallback: (() -> Unit) = {}) = apply {
        precompilingGpuMlModelsCallback = precompilingCallback
        precompileGpuMlModelsEnabled = true
    }

    /**
     * Written immediately, independent of initialize; the path is stored without checks.
     */
    fun sdkFilesDirectory(application: Application, sdkFilesDirectory: File) = apply {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path)
            .apply()
    }

    /**
     * Enable Gallero camera UI using CameraX library. By default it's turned on.
     *
     * @param enable - enable or disable Gallero camera based on CameraX library.
     *
     * @return an instance of the {@link GalleroBarcodeScannerSDKInitializer}
     */
    fun useCameraXRtuUi(enable: Boolean): GalleroBarcodeScannerSDKInitializer = apply {
        cameraUiSettings = CameraUiSettings(enable)
    }

    /**
     * Enable or disable file encryption, optionally with your own [FileIOProcessor].
     * @param enableFileEncryption - enable or disable file encryption.
     * @param fileIOProcessor - optional field for a custom [FileIOProcessor].
     *
     * @return an instance of the {@link GalleroBarcodeScannerSDKInitializer}
     */
    fun useFileEncryption(enableFileEncryption: Boolean, fileIOProcessor: FileIOProcessor? = null): GalleroBarcodeScannerSDKInitializer = apply {
        // Builds fresh settings on each call, so the latest call wins; a null processor leaves the
        // builder's default.
        FileStorageSettings.Builder()
            .useFileEncryption(enableFileEncryption)
            .apply {
                fileIOProcessor?.let { fileIOProcessor ->
                    useCustomFileIOProcessor(fileIOProcessor)
                }
            }.build().also { fileStorageSettings ->
                GalleroBarcodeScannerSDKModule.fileStorageSettings = fileStorageSettings
            }
    }

    fun withLogging(useLog: Boolean, enableNativeLogging: Boolean = false) = apply {
        if (useLog) {
            // Uses android Log directly, so the warning appears whatever logger is configured.
            Log.w("Gallero Barcode SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        debugLogging = useLog
        nativeLoggingEnabled = enableNativeLogging
        if (!useLog) {
            this.logger = StubLogger()
        }
    }

    /**
     * Deletes the file, or the directory recursively, returned by [blobLazySafeGetter].
     */
    private fun deleteFileOrDirectory(blobLazySafeGetter: () -> File, isDirectory: Boolean) {
        // in case exception in getter, continue process, and just ignore it
        try {
            // The getter runs inside try, so an IOException it throws is swallowed; other
            // exceptions still propagate, and the delete results are ignored.
            val fileOrDir = blobLazySafeGetter()
            if (isDirectory) {
                fileOrDir.deleteRecursively()
            } else {
                fileOrDir.delete()
            }
        } catch (e: IOException) {
            // do nothing
        }
    }

    private fun loadNativeLibraries() {
        // tflite is loaded first, and both libraries load before the native logger and license
        // manager are set up.
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }
}

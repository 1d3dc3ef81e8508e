/*
 * Turns raw license error codes into Status and SdkFeature on the main thread, then passes them to
 * the optional app handler and logs them.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sap.Status
import io.gallero.sdk.util.log.Logger

internal class SDKLicenseErrorHandlerImpl(
    handler: IGalleroSDKLicenseErrorHandler?,
    private val logger: Logger
) : SDKLicenseErrorHandler {

    private val licenseErrorHandler = handler

    /**
     * Bound to the main looper, so the app handler runs on the UI thread whatever thread calls
     * handle.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun dispatchLicenseError(status: Status, feature: SdkFeature, errorMessage: String) {
        licenseErrorHandler?.handleLicenceStatusError(status, feature, errorMessage)

        logger.e("GalleroSDK", "license status:${status.name} message:$errorMessage")
        if (feature != SdkFeature.NoSdkFeature) {
            logger.e("GalleroSDK", "feature not available:${feature.name}")
        }
    }

    override fun handle(status: Int, feature: Int, errorMessage: String) {
        // Move call to main thread
        mainHandler.post {
            // Codes are converted inside the posted block, so an unknown code throws
            // IllegalStateException on the main thread, not to the caller of handle.
            dispatchLicenseError(
                status = Status.getByCode(status),
                feature = SdkFeature.getByCode(feature),
                errorMessage = errorMessage
            )
        }
    }
}

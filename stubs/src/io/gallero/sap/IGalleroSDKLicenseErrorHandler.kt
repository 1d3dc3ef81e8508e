// Stand-in for the Gallero SDK core's public licence error listener (io.gallero.sap), which is not
// in this tree.
package io.gallero.sap

interface IGalleroSDKLicenseErrorHandler {
    fun handleLicenceStatusError(status: Status, feature: SdkFeature, statusMessage: String)
}

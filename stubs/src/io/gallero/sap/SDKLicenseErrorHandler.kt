// Stand-in for the Gallero SDK core's licence error callback (io.gallero.sap), which is not in
// this tree. The licence manager stand-in (SapManager) reports refused checks through it.
package io.gallero.sap

interface SDKLicenseErrorHandler {
    fun handle(status: Int, feature: Int, errorMessage: String)
}

/*
 * Contract for an SDK that can report its current license information.
 */
package io.gallero.sdk

import io.gallero.sap.SdkLicenseInfo

interface LicensableSdk {
    fun getLicenseInfo(): SdkLicenseInfo
}

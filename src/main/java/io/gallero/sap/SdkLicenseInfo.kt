/*
 * Holds a license status, an optional expiry and a message; isValid accepts only StatusOkay or
 * StatusTrial.
 */
package io.gallero.sap

import java.util.Date

data class SdkLicenseInfo(val status: Status, val expirationDate: Date?, val licenseStatusMessage: String?) {

    val isValid
        get() = (status == Status.StatusOkay) || (status == Status.StatusTrial)

}

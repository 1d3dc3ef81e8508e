// Stand-in for the Gallero SDK core's licence manager (io.gallero.sap.SapManager), whose native
// licence verification is not in this tree. It validates nothing and grants nothing: every
// feature check is refused, and the reported status is never okay or trial.
package io.gallero.sap;

import android.content.Context;

public class SapManager {

    private SDKLicenseErrorHandler licenseErrorHandler;

    // No key is known to be valid here: a missing key reads as "not set", any other as corrupted.
    private Status status = Status.StatusFailureNotSet;

    public void install(Context context, String licenseKey) {
        status = (licenseKey == null || licenseKey.isEmpty())
                ? Status.StatusFailureNotSet
                : Status.StatusFailureCorrupted;
    }

    public void setLicenceErrorHandler(SDKLicenseErrorHandler handler) {
        licenseErrorHandler = handler;
    }

    public SdkLicenseInfo getLicenseStatus() {
        return new SdkLicenseInfo(status, null, statusMessage());
    }

    /**
     * Refuses the feature and reports the refusal to the registered error handler.
     */
    public boolean checkLicenseStatus(SdkFeature feature) {
        SDKLicenseErrorHandler handler = licenseErrorHandler;
        if (handler != null) {
            handler.handle(status.getCode(), feature.getCode(), statusMessage());
        }
        return false;
    }

    /**
     * Refuses the feature without reporting.
     */
    public boolean checkLicenseStatusSilently(SdkFeature feature) {
        return false;
    }

    private String statusMessage() {
        return status == Status.StatusFailureNotSet
                ? "No license key set"
                : "License key is not valid (" + status.name() + ")";
    }
}

/*
 * Holds three service call status strings, for closed, canceled and open calls, as plain mutable
 * fields with getters and setters. Nothing here fills or checks them, so each getter returns null
 * until its setter has been called.
 */
package com.galderel.android.entities.cache;

public class CompanySettingsCache {

    private String serviceCallStatusClosed;
    private String serviceCallStatusCanceled;
    private String serviceCallStatusOpen;

    public String getServiceCallStatusClosed() {
        return serviceCallStatusClosed;
    }

    public void setServiceCallStatusClosed(String serviceCallStatusClosed) {
        this.serviceCallStatusClosed = serviceCallStatusClosed;
    }

    public String getServiceCallStatusCanceled() {
        return serviceCallStatusCanceled;
    }

    public void setServiceCallStatusCanceled(String serviceCallStatusCanceled) {
        this.serviceCallStatusCanceled = serviceCallStatusCanceled;
    }

    public String getServiceCallStatusOpen() {
        return serviceCallStatusOpen;
    }

    public void setServiceCallStatusOpen(String serviceCallStatusOpen) {
        this.serviceCallStatusOpen = serviceCallStatusOpen;
    }
}

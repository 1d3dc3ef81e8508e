/*
 * Supplies the fixed tag under which requests for the ERP error count are identified.
 */
package com.galderel.android.async.sync;

import com.galderel.android.async.DBLoadingData;

public class ErpErrorCountLoadingData extends DBLoadingData {

    private static final String REQUEST_ERP_ERROR_COUNT_TAG = "request_erp_error";

    @Override
    public String getTag() {
        return REQUEST_ERP_ERROR_COUNT_TAG;
    }

}

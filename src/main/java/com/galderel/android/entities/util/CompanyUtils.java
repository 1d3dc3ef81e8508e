/*
 * Reports whether a company, or the current one, has synchronized, treating a last-sync stamp of 0
 * as never, and formats that stamp for display. Without a companies manager the methods return
 * false or an empty string.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.company.Company;
import com.galderel.android.utilities.TimeUtil;

public final class CompanyUtils {
    private CompanyUtils() {
    }

    /**
     * Returns true if the company has been synchronized before.
     */
    public static boolean hasBeenSynchronized(@Nullable final Company company) {
        return company != null && company.getLastSyncStamp() != 0L;
    }

    @NonNull
    public static String getLastSyncStamp() {
        if (GalderelApplication.getCompaniesManager() != null) {
            return TimeUtil.getDayAndDateTime(GalderelApplication.getCompaniesManager().getCurrentCompany().getLastSyncStamp());
        } else {
            return "";
        }
    }

    public static boolean isCurrentCompanySynchronized() {
        return GalderelApplication.getCompaniesManager() != null
                && hasBeenSynchronized(GalderelApplication.getCompaniesManager().getCurrentCompany());
    }

}

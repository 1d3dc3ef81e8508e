/*
 * Checks whether a service contract is in force now by comparing its start and end times with the
 * device clock; a null contract counts as inactive.
 */
package com.galderel.android.entities.util;

import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOServiceContract;

public final class DTOServiceContractUtils {

    private DTOServiceContractUtils() { }

    public static boolean isActive(@Nullable final DTOServiceContract serviceContract) {
        boolean isActive = false;
        if (serviceContract != null) {
            long startDate = serviceContract.getStartDate();
            long endDate = serviceContract.getEndDate();
            long currentTime = System.currentTimeMillis();
            // Both bounds are inclusive, so a contract ending at this exact millisecond is still
            // active.
            return startDate <= currentTime && endDate >= currentTime;
        }
        return isActive;
    }

}

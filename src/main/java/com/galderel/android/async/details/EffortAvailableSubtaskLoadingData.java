package com.galderel.android.async.details;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.entities.dto.DTOTimeEffort;

/**
 * This class is a static Loading data class, used for loading the effort available sub task.
 */

public class EffortAvailableSubtaskLoadingData extends DBLoadingData {

    /**
     * Fixed tag, so a new subtask check shares a tag with any earlier one whatever the time
     * effort.
     */
    private static final String HAS_AVAILABLE_SUB_TASKS_KEY = "has_subtask_or_available_substasks_key";

    public final DTOTimeEffort timeEffort;

    public EffortAvailableSubtaskLoadingData(DTOTimeEffort timeEffort) {
        this.timeEffort = timeEffort;
    }

    @Override
    public String getTag() {
        return HAS_AVAILABLE_SUB_TASKS_KEY;
    }
}

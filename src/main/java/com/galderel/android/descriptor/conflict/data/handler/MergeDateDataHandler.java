/*
 * Handles a merged date stored as a Long and shows either the date alone or the date and time.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.utilities.TimeUtil;

public class MergeDateDataHandler extends MergeDataHandler {

    private final boolean isDateOnly;

    public MergeDateDataHandler(@NonNull MergeData mergeData, boolean isDateOnly) {
        super(mergeData);
        this.isDateOnly = isDateOnly;
    }

    public boolean isDateOnly() {
        return isDateOnly;
    }

    @Override
    protected String getDisplayValue(Object value) {
        // When isDateOnly is true, as in the expense date row, the value goes through
        // TimeUtil.getDate; when it is false, it goes through toLocalDateTimeString.
        return isDateOnly ? TimeUtil.getDate((Long) value) : TimeUtil.toLocalDateTimeString((Long) value);
    }

    @Override
    public ReflectArgs[] getReflectArgs() {
        // The setter is looked up with the primitive long type.
        return new ReflectArgs[]{new ReflectArgs(null, long.class, getMergeData().localCloneValue)};
    }
}

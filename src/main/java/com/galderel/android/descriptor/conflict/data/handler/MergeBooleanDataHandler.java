/*
 * Handles a merged Boolean field and shows each value through JavaUtils.transBooleanValue.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.utilities.JavaUtils;

public class MergeBooleanDataHandler extends MergeDataHandler {

    public MergeBooleanDataHandler(@NonNull MergeData mergeData) {
        super(mergeData);
    }

    @Override
    protected String getDisplayValue(Object value) {
        // Values must be Boolean or null, because other types fail the cast.
        return JavaUtils.transBooleanValue((Boolean) value);
    }

    @Override
    public ReflectArgs[] getReflectArgs() {
        // The reflected setter is looked up with the primitive boolean type, not Boolean.
        return new ReflectArgs[]{new ReflectArgs(null, boolean.class, getMergeData().localCloneValue)};
    }
}

/*
 * Handles a merged free-text field, such as expense remarks, and formats each String value with
 * StringExtensions.wrapContent.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.extensions.StringExtensions;

public class MergeTextDataHandler extends MergeDataHandler {

    public MergeTextDataHandler(@NonNull MergeData mergeData) {
        super(mergeData);
    }

    @Override
    protected String getDisplayValue(Object value) {
        // A non-String value fails the cast.
        return StringExtensions.wrapContent((String) value);
    }

    @Override
    public ReflectArgs[] getReflectArgs() {
        // Uses the same String setter type as the base handler.
        return new ReflectArgs[]{new ReflectArgs(null, String.class, getMergeData().localCloneValue)};
    }
}

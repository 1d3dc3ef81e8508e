/*
 * Handles a merged BigDecimal field and formats each value through JavaUtils.changeDigitFormat
 * with a digit count of 2.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.utilities.JavaUtils;

import java.math.BigDecimal;

public class MergeNumberDataHandler extends MergeDataHandler {

    public MergeNumberDataHandler(@NonNull MergeData mergeData) {
        super(mergeData);
    }

    @Override
    protected String getDisplayValue(Object value) {
        // Values must be BigDecimal or null; null is passed on to the formatter, whose parameter
        // is marked Nullable.
        return formatBigDecimal((BigDecimal) value);
    }

    private static String formatBigDecimal(@Nullable BigDecimal value) {
        return JavaUtils.changeDigitFormat(value, 2);
    }

    @Override
    public ReflectArgs[] getReflectArgs() {
        // Writes back through a setter that takes a String, the same type the base handler uses.
        return new ReflectArgs[]{new ReflectArgs(null, String.class, getMergeData().localCloneValue)};
    }
}

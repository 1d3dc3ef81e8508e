/*
 * Null-tolerant BigDecimal conversions, selection of the smallest or largest positive long among
 * the arguments, and locale-aware formatting of BigDecimal values through a NumberFormat for
 * AndroidUtils.getCurrentLocale().
 */
package com.galderel.android.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class NumberUtil {

    public static final double MAX_NUMBER_PICKER = 999999999.99;

    //no instances
    private NumberUtil() {
    }

    /**
     * Null maps to 0 so callers need no null check.
     */
    public static double parserDoubleOf(BigDecimal val) {
        return val != null ? val.doubleValue() : 0;
    }

    /**
     * intValue truncates the fraction, so 2.9 gives 2; null gives 0.
     */
    public static int parserInteger(BigDecimal val) {
        return val != null ? val.intValue() : 0;
    }

    @NonNull
    public static BigDecimal getZeroIfNull(@Nullable BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * Returns the smallest positive value of the arguments, or 0 if there is none.
     */
    public static long getMinNoneZero(long... argArray) {
        // Zero and negative values are dropped first, so (0, 5, -2, 3) gives 3, and no positive
        // arguments gives 0.
        List<Long> valuesList = new ArrayList<>();
        for (long vl : argArray) {
            if (vl > 0) valuesList.add(vl);
        }
        long minVal = 0;
        if (!valuesList.isEmpty()) minVal = valuesList.get(0);

        for (Long valueVl : valuesList) {
            if (valueVl < minVal) minVal = valueVl;
        }

        return minVal;
    }

    public static long getMaxNoneZero(long... argArray) {
        List<Long> valuesList = new ArrayList<>();
        for (long vl : argArray) {
            if (vl > 0) valuesList.add(vl);
        }
        // Starting at 0 works because only positive values remain: (0, -4, 7, 2) gives 7, and no
        // positive arguments gives 0.
        long maxVal = 0;

        for (Long valueVl : valuesList) {
            if (valueVl > maxVal) maxVal = valueVl;
        }

        return maxVal;
    }

    /**
     * Formats the double value, so digits beyond double precision can be lost.
     */
    public static String getLocalDoubleString(BigDecimal value) {
        @SuppressWarnings("deprecation")
        NumberFormat numberFormat = NumberFormat.getInstance(AndroidUtils.getCurrentLocale());
        return numberFormat.format(value.doubleValue());
    }

    /**
     * stripTrailingZeros and then intValue truncate the fraction, so 12.70 shows as 12.
     */
    public static String getLocalIntString(BigDecimal value) {
        @SuppressWarnings("deprecation")
        NumberFormat numberFormat = NumberFormat.getInstance(AndroidUtils.getCurrentLocale());
        return numberFormat.format(value.stripTrailingZeros().intValue());
    }
}

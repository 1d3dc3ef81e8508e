/*
 * Converts dp and sp sizes to whole pixels by multiplying by a density and rounding. The Context
 * overload reads the density from the context's resources.
 */
package com.galderel.android.utilities;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Conversions between density-independent units and pixels for a given display density
 * (DisplayMetrics.density for dp, DisplayMetrics.scaledDensity for sp).
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Pixels for a size in dp, rounded to the nearest pixel, e.g. 34 dp at density 2 gives 68.
     */
    public static int dip2px(float dipValue, float density) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 1.3 dp at
        // density 1.5 is 1.95, giving 2.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Pixels for a size in dp on the context's display.
     */
    public static int dip2px(@NonNull Context context, float dipValue) {
        return dip2px(dipValue, context.getResources().getDisplayMetrics().density);
    }

    /**
     * Pixels for a size in sp, rounded to the nearest pixel, e.g. 18 sp at scaled density 1.5
     * gives 27.
     */
    public static int sp2px(float spValue, float scaledDensity) {
        // Rounds like dip2px: 14 sp at scaled density 1.3 is 18.2, giving 18.
        return (int) (spValue * scaledDensity + 0.5f);
    }
}

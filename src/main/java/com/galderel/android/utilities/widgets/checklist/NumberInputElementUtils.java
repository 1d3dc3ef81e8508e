/*
 * Static helpers for numeric checklist inputs. They turn an element's decimal and maximum settings
 * into Android input filters, test a typed string against the element's bounds, and format the
 * expected range for hints and errors. The filter builders share private add methods that append
 * to the caller's list only when the matching setting is present. The range checks parse with
 * BigDecimal and swallow every exception, so input that cannot be parsed reports false rather than
 * failing.
 */
package com.galderel.android.utilities.widgets.checklist;

import android.text.InputFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.InputOptions;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.model.elements.IChecklistRangeElement;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class NumberInputElementUtils {

    private static final String TAG = NumberInputElementUtils.class.getSimpleName();

    private NumberInputElementUtils() {
        // Prevent instantiation of de facto static class.
    }

    @NonNull
    public static InputFilter[] createInputFiltersForElement(@NonNull NumberInputChecklistElement element, @Nullable InputOptions.InputFilterMax.Callback maxErrorCallback) {
        final List<InputFilter> filters = new ArrayList<>(2);

        addNumericInputFilter(filters, element);

        addMaxDecimalInputFilter(filters, element, maxErrorCallback);

        return filters.toArray(new InputFilter[filters.size()]);
    }

    @NonNull
    public static InputFilter[] createNumericInputFilterForElement(@NonNull NumberInputChecklistElement element) {
        final List<InputFilter> filters = new ArrayList<>(1);

        addNumericInputFilter(filters, element);

        filters.add(InputOptions.getPositiveDisallowFilter());

        return filters.toArray(new InputFilter[filters.size()]);
    }

    private static void addNumericInputFilter(@NonNull List<InputFilter> filterList, @NonNull NumberInputChecklistElement element) {
        // maxDecimals is a string, and Integer.valueOf throws NumberFormatException for a value
        // such as "2.5"; nothing here catches it.
        if (JavaUtils.isNotNullNorEmptyString(element.getMaxDecimals())) {
            filterList.add(InputOptions.getDecimalDigitsInputFilter(Integer.valueOf(element.getMaxDecimals())));
        }
    }

    private static void addMaxDecimalInputFilter(@NonNull List<InputFilter> filterList, @NonNull NumberInputChecklistElement element, @Nullable InputOptions.InputFilterMax.Callback maxErrorCallback) {
        // No maximum filter is added when the element allows out-of-range values, so typing past
        // max is then left to the range checks below. Double.valueOf throws on a max that cannot
        // be parsed.
        if (JavaUtils.isNotNullNorEmptyString(element.getMax()) && !element.isAllowOutOfRangeValues()) {
            filterList.add(InputOptions.getMaxValueFilter(Double.valueOf(element.getMax()), maxErrorCallback));
        }
    }

    //check if the value is outside the [min, max] range
    public static boolean isOutOfRange(@NonNull IChecklistRangeElement element, @Nullable String value) {
        // A null or blank value stays null and counts as in range. A value BigDecimal cannot
        // parse, such as "12a", lands in the catch and also gives false.
        boolean isOutOfRange = false;
        try {
            BigDecimal valueDecimal = null;
            if (StringExtensions.isNotNullNorBlank(value)) {
                valueDecimal = new BigDecimal(value);
            }
            isOutOfRange = isOutOfRange(element.getMinRange(), element.getMaxRange(), valueDecimal);
        } catch (Exception ignored) {
        }
        return isOutOfRange;
    }

    //value < minRange || maxRange < value
    private static boolean isOutOfRange(@Nullable BigDecimal minRange, @Nullable BigDecimal maxRange, @Nullable BigDecimal value) {
        if (value == null) {
            return false;
        }
        // compareTo ignores scale, so with min 1 and max 10 the value "1.0" is in range while
        // "10.01" is out. A null bound leaves that side open.
        return (minRange != null && value.compareTo(minRange) < 0)
                || (maxRange != null && value.compareTo(maxRange) > 0);
    }

    //check if the value is lower than the minimum
    public static boolean isOutOfMinRange(@NonNull NumberInputChecklistElement element, @Nullable String value) {
        // Returns false when min is unset. A null value makes new BigDecimal throw
        // NullPointerException, which the catch turns into false. With min "5", the value "4.99"
        // compares as -1 and gives true.
        boolean isInRange = false;
        try {
            String elementValue = element.getMin();
            if (JavaUtils.isNotNullNorEmptyString(elementValue)) {
                final BigDecimal valueDecimal = new BigDecimal(value);
                final BigDecimal elementValueDecimal = new BigDecimal(elementValue);
                isInRange = valueDecimal.compareTo(elementValueDecimal) == -1;
            }
        } catch (Exception ignored) {
        }
        return isInRange;
    }

    //check if the value is higher than the maximum
    public static boolean isOutOfMaxRange(@NonNull NumberInputChecklistElement element, @Nullable String value) {
        // Same check against max: with max "100", "100.5" compares as 1 and gives true, while
        // "100.00" compares equal and gives false.
        boolean isInRange = false;
        try {
            final String elementValue = element.getMax();
            if (JavaUtils.isNotNullNorEmptyString(elementValue)) {
                final BigDecimal valueDecimal = new BigDecimal(value);
                final BigDecimal elementValueDecimal = new BigDecimal(elementValue);
                isInRange = valueDecimal.compareTo(elementValueDecimal) == 1;
            }
        } catch (Exception ignored) {
        }
        return isInRange;
    }

    @Nullable
    public static String buildExpectedRangeHint(@Nullable String minRange, @Nullable String maxRange) {
        String expectedRange = buildExpectedRange(minRange, maxRange);
        if (JavaUtils.isNotNullNorEmptyString(expectedRange)) {
            return Language.trans(R.string.Checklist_Expected) + ": " + expectedRange;
        }
        return null;
    }

    @Nullable
    public static String buildExpectedRange(@Nullable String minRange, @Nullable String maxRange) {
        // Only plus signs in maxRange are stripped; a "+" in minRange is kept as written.
        if (JavaUtils.areNotEmpty(minRange, maxRange)) {
            return "[" + minRange + ", " + maxRange.replace("+", "") + "]";
        } else {
            return null;
        }
    }

    @Nullable
    public static String buildExpectedRangeError(@Nullable String minRange, @Nullable String maxRange) {
        if (JavaUtils.areNotEmpty(minRange, maxRange)) {
            // The translated pattern receives minRange as its first argument and maxRange, with
            // plus signs removed, as its second.
            return String.format(Language.trans(R.string.expected_number_between), minRange, maxRange.replace("+", ""));
        } else {
            return null;
        }
    }

}

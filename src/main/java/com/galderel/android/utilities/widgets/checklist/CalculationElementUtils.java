/*
 * Turns the text a checklist calculation left in an element into what the user reads. A text that
 * parses as a number is reformatted for the device locale. A text starting with the error prefix
 * is mapped to a translated message, optionally followed by the expression. getErrorDetail returns
 * null for anything that is not a marker, so that null is what separates a result from an error.
 */
package com.galderel.android.utilities.widgets.checklist;

import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * The texts of a calculation element: its result as a number for the user, and the explanation of
 * an "@error|..." marker the calculation left instead of a result.
 */
public final class CalculationElementUtils {

    /**
     * Every marker starts with this prefix, and a label without it is never treated as an error.
     */
    private static final String ERROR_PREFIX = "@error|";
    private static final String ERROR_ELEMENT_NOT_FOUND = "@error|id|";
    private static final String ERROR_COMPUTE = "@error|compute";
    private static final String ERROR_CYCLIC = "@error|cyclic";
    private static final String ERROR_ZERO = "@error|zero";
    private static final String ERROR_NULL = "@error|null";
    /**
     * Without this cap NumberFormat keeps only 3 decimals, so 0.123456 would show as 0.123; with
     * it, up to 10 decimals are shown.
     */
    private static final int MAX_FRACTION_DIGITS = 10;

    private CalculationElementUtils() {
        // Prevent instantiation of de facto static class.
    }

    /**
     * A computed value in the device locale with its own decimals (up to 10), e.g. "1234.5" gives
     * "1,234.5" in English; text that is not a number is returned as it is.
     */
    @Nullable
    public static String getFormattedDetailLabel(@Nullable String value) {
        if (value == null || value.trim().isEmpty()) {
            return value;
        }
        try {
            // BigDecimal keeps the exact decimals written in the text. It throws
            // NumberFormatException for text like "abc" or "1,5", and that exception is handled by
            // the catch below.
            BigDecimal number = new BigDecimal(value.trim());
            NumberFormat format = NumberFormat.getNumberInstance(AndroidUtils.getCurrentLocale());
            format.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
            return format.format(number);
        } catch (NumberFormatException e) {
            // Non-numeric text, an error marker included, comes back untouched with its original
            // spacing.
            return value;
        }
    }

    /**
     * For a label holding an error marker: the error's message followed by the expression; null
     * for a label that is a result (or empty).
     */
    @Nullable
    public static String getErrorDetail(@Nullable String detailLabel, @Nullable String expression) {
        if (detailLabel == null || !detailLabel.startsWith(ERROR_PREFIX)) {
            return null;
        }
        String message;
        // Checked first with startsWith, because the id is appended to this marker; the other
        // markers must match the whole label exactly.
        if (detailLabel.startsWith(ERROR_ELEMENT_NOT_FOUND)) {
            message = Language.trans(R.string.Checklist_Calculation_Element_Not_Found_T)
                    + ": " + detailLabel.substring(ERROR_ELEMENT_NOT_FOUND.length());
        } else if (ERROR_COMPUTE.equals(detailLabel) || ERROR_CYCLIC.equals(detailLabel)) {
            message = Language.trans(R.string.Checklist_Calculation_Invalid_Expression_T);
        } else if (ERROR_ZERO.equals(detailLabel)) {
            message = Language.trans(R.string.Checklist_Calculation_Calculation_Error_T);
        } else if (ERROR_NULL.equals(detailLabel)) {
            message = Language.trans(R.string.smartform_calculation_null_value_for_input);
        } else {
            message = Language.trans(R.string.Checklist_Calculation_Calculation_Error_T);
        }
        // A null or blank expression yields the message alone, without the blank separator lines.
        if (expression == null || expression.trim().isEmpty()) {
            return message;
        }
        return message + "\n\n" + expression;
    }
}

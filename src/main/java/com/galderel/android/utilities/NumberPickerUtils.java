/*
 * Converts numeric text between the locale's display form and BigDecimal for number input fields,
 * and checks values against a maximum. Typing flows through adjustSignAndDecimals, which calls
 * adjustSign to normalise sign characters and then the String form of getFormattedValueToDisplay
 * to regroup digits while keeping the decimals the user typed. getBigDecimalFromFormattedValue
 * undoes that formatting. Grouping and decimal separators come from
 * GalderelApplication.getLocaleUtils(), while the grouping itself comes from a NumberFormat for
 * AndroidUtils.getCurrentLocale(). Picker results come back in an Intent extra named
 * "responseObject", which the getXResponse methods read.
 */
package com.galderel.android.utilities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.picker.numeric.DigitsKeyListener;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.widgets.InputOptions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberPickerUtils {

    /**
     * Typographic minus, which replaceUnicodeMinus maps to the ASCII '-' that BigDecimal parsing
     * accepts.
     */
    private static final char UNICODE_MINUS = '\u2212';
    private static final String TAG = "NumberPickerUtils";

    /**
     * Possible types for any number inputter.
     */
    public enum NumEditorTypes {
        IntNumberValue(4098),
        DecimalNumberValue(12290),
        DecimalNumberValuePositive(8194),
        PhoneValue(3),
        WebValue(0x10),
        SingleLineText(1),
        EmailValue(0x21);

        /**
         * Input-type code that isInputDigit and showMaxValueError compare with the inputType ints
         * callers pass.
         */
        private final int typeValue;

        NumEditorTypes(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return this.typeValue;
        }

        @Override
        public String toString() {
            return this.name();
        }
    }

    //no instances
    private NumberPickerUtils() {
    }

    /**
     * Matches by exact equality with the three numeric codes, so any other int gives false.
     */
    public static boolean isInputDigit(int inputType) {
        return (inputType == NumEditorTypes.DecimalNumberValue.getTypeValue()
                || inputType == NumEditorTypes.IntNumberValue.getTypeValue()
                || inputType == NumEditorTypes.DecimalNumberValuePositive.getTypeValue());
    }

    /**
     * Returns true unless value parses to a number above maxValue. A null value, a null maxValue,
     * or an input type that is neither -1 nor numeric skips the check. Plain BigDecimal syntax is
     * tried first, then the locale-formatted parse, and text that neither can read counts as
     * valid. Example: "1000" against max 999 gives false, and "999" gives true.
     */
    public static boolean isValueValid(@Nullable String value, int inputType, BigDecimal maxValue) {
        boolean isValid = true;
        if (value != null && maxValue != null && (inputType == -1 || isInputDigit(inputType))) {
            BigDecimal largestValue;
            try {
                largestValue = new BigDecimal(value);
            } catch (NumberFormatException e) {
                largestValue = JavaUtils.getBigDecimalFromLocaledString(value);
            }
            // compareTo returns 1 only when the value is larger, so a value equal to maxValue
            // passes.
            isValid = (largestValue == null || largestValue.compareTo(maxValue) != 1);
        }

        return isValid;
    }

    public static void showMaxValueError(int inputType, @NonNull BigDecimal maxValue, int precision, @NonNull Context context) {
        String maxValueModifiedStr;
        // Integer editors truncate with intValue, so 999.99 shows 999. Other editors round half-up
        // to precision and strip trailing zeros: 999999999.99 with precision 1 becomes
        // 1000000000.0 and then 1E+9, which toPlainString prints as 1000000000.
        if (inputType == NumEditorTypes.IntNumberValue.getTypeValue()) {
            maxValueModifiedStr = String.valueOf(maxValue.intValue());
        } else {
            maxValueModifiedStr = maxValue.setScale(precision, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        }
        String str = String.format(Language.trans(R.string.General_Error_NumberTooBig), maxValueModifiedStr);
        new MessageDialog.Builder()
                .setMessage(str)
                .build()
                .show(context, null);
    }

    /**
     * Turns the plain digits of bigDecimal into input-style text by swapping '.' for InputOptions'
     * default decimal separator, then formats that text through the String overload; null yields
     * "".
     */
    @NonNull
    public static String getFormattedValueToDisplay(@Nullable BigDecimal bigDecimal, int maxFractionDigits) {
        String value = null;
        if (bigDecimal != null) {
            String decim = bigDecimal.toPlainString();
            // LITERAL makes "." match only the dot rather than any character.
            value = Pattern.compile(".", Pattern.LITERAL).matcher(decim).replaceAll(String.valueOf(InputOptions.getDefaultDecimalSeparator()));
        }
        return getFormattedValueToDisplay(value, maxFractionDigits);
    }

    /**
     * Regroups typed text for display while keeping what the user typed after the decimal point,
     * cut to maxFractionDigits. The text is normalised to '.' decimals, parsed and formatted by
     * NumberFormat, and then its fraction part is replaced with the typed one. Example with ','
     * grouping, '.' decimal and max 2: "1234.567" gives "1,234.56", "12.50" gives "12.50" rather
     * than "12.5", and "12." stays "12.". Unparseable text without a point returns only its
     * leading sign, if any.
     */
    @NonNull
    public static String getFormattedValueToDisplay(@Nullable String text, int maxFractionDigits) {
        String sign = "";
        if (text == null) {
            return sign;
        }

        @SuppressWarnings("deprecation")
        NumberFormat numberFormat = NumberFormat.getInstance(AndroidUtils.getCurrentLocale());
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
        // DOWN truncates instead of rounding, to agree with the substring cut of the typed
        // decimals: 1.999 with max 2 shows 1.99, not 2.
        numberFormat.setRoundingMode(RoundingMode.DOWN);

        char groupingSep = GalderelApplication.getLocaleUtils().getGroupSeparator();
        char decimalPoint = GalderelApplication.getLocaleUtils().getDecimalSeparator();

        text = text.replace(String.valueOf(groupingSep), "");
        text = text.replace(String.valueOf(decimalPoint), ".");

        int indexOfDecimalPoint = text.indexOf(".");
        String decimals = indexOfDecimalPoint >= 0 ? text.substring(indexOfDecimalPoint) : "";
        // decimals keeps its leading '.', hence one extra character: max 2 keeps ".56" from
        // ".5678".
        int finalMaxFractionDigits = maxFractionDigits + 1;
        if (decimals.length() > finalMaxFractionDigits) {
            decimals = decimals.substring(0, finalMaxFractionDigits);
        }

        // A trailing point would not parse, so "12." is parsed as "12.0" and the point is put back
        // afterwards.
        boolean endsWithPoint = text.endsWith(".");
        if (endsWithPoint) {
            text = text + "0";
        }
        String trVal = replaceUnicodeMinus(text);

        BigDecimal bigDecimal = StringExtensions.toBigDecimalOrNullFromJava(trVal);
        text = String.valueOf(bigDecimal == null ? "" : numberFormat.format(bigDecimal));
        text = replaceUnicodeMinus(text);

        // BigDecimal has no negative zero, so "-0" formats as "0". The sign found at the start of
        // the input is remembered here and restored at the end.
        List<Character> signs = DigitsKeyListener.getSigns();
        for (Character ch : signs) {
            String chString = String.valueOf(ch);
            if (trVal.startsWith(chString)) {
                sign = chString;
                break;
            }
        }

        // Searched in the formatted output, which NumberFormat writes with the locale's separator.
        int indexOfDecimalPointInText = text.indexOf(decimalPoint);

        // quoteReplacement escapes '$' and '\' so replaceAll inserts the separator literally.
        String replacement = Matcher.quoteReplacement(String.valueOf(decimalPoint));
        String replacedDecimals = null;
        // There are three cases. Either the formatted number has a fraction, which is swapped for
        // the typed one; or the input ended with a point, which formatting dropped; or the typed
        // fraction was dropped by formatting, such as ".0".
        if (indexOfDecimalPointInText >= 0) {
            replacedDecimals = Pattern.compile(".", Pattern.LITERAL).matcher(decimals).replaceAll(replacement);
            text = text.substring(0, indexOfDecimalPointInText) + replacedDecimals;

        } else if (endsWithPoint) {
            text += decimalPoint;

        } else if (!TextUtils.isEmpty(decimals)) {
            replacedDecimals = Pattern.compile(".", Pattern.LITERAL).matcher(decimals).replaceAll(replacement);
            text = text + replacedDecimals;
        }

        // Avoids doubling the sign when NumberFormat already wrote it, as for "-5".
        if (!text.startsWith(sign)) {
            return sign + text;
        }

        return text;
    }

    /**
     * Inverse of the display formatting: removes grouping separators and turns the locale decimal
     * separator into '.', so "1.234,5" with '.' grouping and ',' decimal gives 1234.5. Null, or
     * text that BigDecimal rejects, gives null.
     */
    @Nullable
    public static BigDecimal getBigDecimalFromFormattedValue(String formattedValue) {
        if (formattedValue != null) {
            String groupingSep = String.valueOf(GalderelApplication.getLocaleUtils().getGroupSeparator());
            String decimalPoint = String.valueOf(GalderelApplication.getLocaleUtils().getDecimalSeparator());
            formattedValue = formattedValue.replace(groupingSep, "");
            if (!decimalPoint.equals("."))
                formattedValue = formattedValue.replace(decimalPoint, ".");

            try {
                return new BigDecimal(replaceUnicodeMinus(formattedValue));
            } catch (RuntimeException e) {
                // not a number, fall through to null
            }
        }
        return null;
    }

    /**
     * Uses the same parse and returns BigDecimal.toString(), which may use exponent notation such
     * as 1E+3; gives "" when the text is not a number.
     */
    @NonNull
    public static String getBigDecimalFromFormattedValueAsString(@Nullable String formattedValue) {
        BigDecimal bigDecimal = getBigDecimalFromFormattedValue(formattedValue);
        return bigDecimal != null ? bigDecimal.toString() : "";
    }

    /**
     * Adjusts positive/negative sign inside the text. General rule: if the number of given sign on the string is even,
     * it removes it. If it is uneven, the method puts one sign at the beginning and removes the others.
     *
     * @param text     String representation of number, which sign will be adjusted.
     * @param listener key listener used for validation (to know if number is signed).
     * @return String with adjusted sign.
     */
    public static String adjustSign(@NonNull String text, DigitsKeyListener listener) {
        // The typographic minus is normalised first so it is counted as '-'.
        String target = replaceUnicodeMinus(text);
        List<Character> signs = DigitsKeyListener.getSigns();

        if (listener.isSigned()) {
            for (Character ch : signs) {
                int signCount = 0;
                for (char c : target.toCharArray()) {
                    if (Character.valueOf(c).equals(ch)) {
                        signCount++;
                    }
                }

                if (signCount > 0) {
                    // The backslash makes the regex treat the sign as a literal character.
                    // Example: "-5-3-" has three '-', which are all removed and one prepended,
                    // giving "-53"; "5-3-" has two and becomes "53".
                    target = target.replaceAll(String.format("\\%c", ch), "");
                }

                if (signCount % 2 != 0) {
                    target = ch + target;
                }
            }
        } else {
            // Unsigned fields drop every sign character.
            for (Character ch : signs) {
                target = target.replaceAll(String.format("\\%c", ch), "");
            }
        }

        return target;
    }

    @NonNull
    private static String replaceUnicodeMinus(@NonNull String text) {
        return text.replace(UNICODE_MINUS, '-');
    }

    /**
     * Adjusts the sign, formats the text for display and returns the adjusted cursor position.
     */
    public static int adjustSignAndDecimals(@NonNull Editable editable, @NonNull DigitsKeyListener keyListener, int cursorPosition, int maxNumberOfDecimals) {
        // Rewrites editable in place and returns cursorPosition shifted by the change in length,
        // so the caret keeps its distance from the end. Example: "1234" with cursor 4 becomes
        // "1,234", so the cursor becomes 5. A lone sign character is left unformatted.
        int originalLength = editable.length();
        String defaultStr = editable.toString();
        String toDisplay = adjustSign(defaultStr, keyListener);

        if (!DigitsKeyListener.isSignChar(toDisplay)) {
            toDisplay = getFormattedValueToDisplay(toDisplay, maxNumberOfDecimals);
        }

        if (!defaultStr.equals(toDisplay)) {
            // Filters are removed during the replace so they cannot reject or alter the
            // reformatted text, then restored so further typing is still filtered.
            InputFilter[] filters = editable.getFilters();
            editable.setFilters(new InputFilter[]{});
            editable.replace(0, originalLength, toDisplay);
            editable.setFilters(filters);

            int newLength = toDisplay.length();
            int diff = newLength - originalLength;
            int finalPos = cursorPosition + diff;
            // An edit that shortens the text can push the cursor below 0, for example cursor 1
            // when the text shrinks by 3, so it is clamped to 0.
            if (finalPos < 0) {
                finalPos = 0;
            }
            cursorPosition = finalPos;
        }
        return cursorPosition;
    }

    /**
     * Uses the BigDecimal's own scale as the fraction limit so every stored decimal is shown; a
     * missing or non-BigDecimal extra gives "".
     */
    @NonNull
    public static String getNumericResponseAsString(@NonNull Intent intent) {
        BigDecimal bigDecimal = getNumericResponse(intent);
        return getFormattedValueToDisplay(bigDecimal, (bigDecimal != null) ? bigDecimal.scale() : 0);
    }

    /**
     * Reads the "responseObject" extra; gives null when it is missing or is not a String.
     */
    @Nullable
    public static String getStringResponse(@NonNull Intent intent) {
        Serializable responseValue = DescriptorHandlerUtils.getSerializableResponseFromIntent(intent, "responseObject");
        return responseValue instanceof String ? (String) responseValue : null;
    }

    /**
     * Reads the same extra as getStringResponse, but as a BigDecimal; any other type gives null.
     */
    @Nullable
    public static BigDecimal getNumericResponse(@NonNull Intent intent) {
        Serializable responseValue = DescriptorHandlerUtils.getSerializableResponseFromIntent(intent, "responseObject");
        return (responseValue instanceof BigDecimal) ? (BigDecimal) responseValue : null;
    }
}

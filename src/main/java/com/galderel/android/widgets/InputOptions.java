package com.galderel.android.widgets;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.picker.numeric.DigitsKeyListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

public final class InputOptions {

    private InputOptions() {
    }

    @NonNull
    public static InputFilter.LengthFilter getLengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    public static InputFilter getInputMaxDigitsLengthFilter(int maxDigitsLength) {
        return new InputMaxDigitsLengthFilter(maxDigitsLength);
    }

    @NonNull
    public static InputFilter getDecimalDigitsInputFilter(int maxDecimalDigits) {
        return new DecimalDigitsInputFilter(maxDecimalDigits);
    }

    public static InputFilter getMaxValueFilter(double max, @Nullable InputFilterMax.Callback callback) {
        return new InputFilterMax(max, callback);
    }

    @NonNull
    public static InputFilter getNegativeAllowFilter(boolean allow) {
        return new InputFilterCharacter(allow, "-");
    }

    @NonNull
    public static InputFilter getPositiveDisallowFilter() {
        return new InputFilterCharacter(false, "+");
    }

    public static String getAvailableNumberDigits() {
        return "0123456789" + getDefaultDecimalSeparator();
    }

    public static char getDefaultDecimalSeparator() {
        return GalderelApplication.getLocaleUtils().getDecimalSeparator();
    }

    /**
     * Allows or blocks typing a single given character, such as a minus or plus sign.
     */
    private static class InputFilterCharacter implements InputFilter {

        private final boolean allow;
        private final CharSequence character;

        private InputFilterCharacter(boolean allow, CharSequence character) {
            this.allow = allow;
            this.character = character;
        }

        /**
         * Returning the replaced range keeps the old text and drops the input; returning null
         * accepts it.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence res = dest.subSequence(dstart, dend);
            try {
                if (isValid(source)) {
                    res = null;
                }
            } catch (NumberFormatException ignore) {
            }
            return res;
        }

        private boolean isValid(CharSequence input) {
            // Only an input that is exactly the character on its own is refused, so pasted text
            // containing it passes.
            return allow || !character.equals(input);
        }
    }

    public static class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Passing this as the limit skips the decimal digits check while still refusing a second
         * separator.
         */
        static final int NO_MAX_LIMITATION = -1;

        private final int maxDecimalDigits;
        private final String decimalSeparator;

        DecimalDigitsInputFilter(int maxDecimalDigits) {
            this.maxDecimalDigits = maxDecimalDigits;
            this.decimalSeparator = String.valueOf(getDefaultDecimalSeparator());
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                   Spanned dest, int destStart, int destEnd) {
            String destStr = dest.toString();
            String sourceStr = source.toString();
            // A collapsed range or an empty field counts as pure insertion, so the whole current
            // text is checked for a separator.
            boolean rewrite = destStr.isEmpty() || destStart == destEnd;
            boolean removing = sourceStr.isEmpty() || sourceStart == sourceEnd;

            // Otherwise the text outside the replaced range is used, so replacing the existing
            // separator is allowed.
            String result = rewrite ? destStr : destStr.substring(destEnd) + destStr.substring(0, destStart);
            String tempStr = removing ? "" : sourceStr.substring(sourceStart, sourceEnd);
            boolean tempContainsDot = tempStr.contains(decimalSeparator);
            boolean resultContainsDot = result.contains(decimalSeparator);
            // Only one decimal separator may exist in the field.
            if (tempContainsDot && resultContainsDot) {
                return dest.subSequence(destStart, destEnd);
            } else if (maxDecimalDigits == 0 && decimalSeparator.equals(sourceStr)) {
                // this masking point check is needed for places where decimal digits are disallowed
                return dest.subSequence(destStart, destEnd);
            } else {
                // decimal digits limitation applies only if a limit is set
                if (!DigitsKeyListener.isSignChar(source) && maxDecimalDigits != NO_MAX_LIMITATION) {
                    int dotPos = dest.toString().indexOf(decimalSeparator);
                    if (dotPos != -1 && destEnd > dotPos) {
                        // check if we already have maxDecimalDigits after delimiter
                        if ((dest.length() - dotPos) > maxDecimalDigits
                                && ((sourceEnd - sourceStart) > (destEnd - destStart) || destStart >= dest.length())) {
                            return dest.subSequence(destStart, destEnd);
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Limits the count of digits, ignoring grouping and decimal separators; a negative maximum
     * turns the limit off.
     */
    private static class InputMaxDigitsLengthFilter implements InputFilter {

        private final int maxDigits;
        private final String groupingSeparator;
        private final String decimalSeparator;

        private InputMaxDigitsLengthFilter(int maxDigits) {
            this.maxDigits = maxDigits;
            final DecimalFormatSymbols symbols = new DecimalFormatSymbols(AndroidUtils.getCurrentLocale());
            groupingSeparator = String.valueOf(symbols.getGroupingSeparator());
            decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String destStr = dest.toString();
            String oldVal = dest.subSequence(dstart, dend).toString();
            String destStrWoSeparators = removeSeparators(oldVal);
            String sourceSubStrWoSeparators = removeSeparators(source.subSequence(start, end).toString());
            String destStrWoSeparatorsFull = removeSeparators(destStr);
            if (maxDigits >= 0) {
                if (destStrWoSeparatorsFull.length() - destStrWoSeparators.length()
                        + sourceSubStrWoSeparators.length() > maxDigits) {
                    // Past the limit, input is refused only when it adds digits or is appended at
                    // the end; returning oldVal keeps the replaced text.
                    if (sourceSubStrWoSeparators.length() > destStrWoSeparators.length() || dstart >= dest.length()) {
                        return oldVal;
                    }
                }
            }
            return null;
        }

        @NonNull
        private String removeSeparators(@NonNull String str) {
            return str.replace(groupingSeparator, "").replace(decimalSeparator, "");
        }
    }

    /**
     * InputFilter for filtering BigDecimal values to numbers no larger than max amount.
     */
    public static class InputFilterMax implements InputFilter {

        public interface Callback {
            /**
             * Callback for when filtered value is above max.
             */
            void onAboveMaxValue();
        }

        private final double max;

        @Nullable
        private final Callback callback;

        private InputFilterMax(double max, @Nullable Callback callback) {
            this.max = max;
            this.callback = callback;
        }

        /*
         * Builds the resulting text for the EditText, parses it and determines if it's out of bounds or not.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean valid;

            try {
                // The replaced range is cut out, so the tested value is the text with the input
                // in place of the replaced range.
                final String newVal = dest.subSequence(0, dstart)              // dest before edited text
                        + source.toString()                                 // the text entered
                        + dest.subSequence(dend, dest.length());            // dest after edited text

                BigDecimal result;

                try {
                    // Plain parsing is tried first; a locale formatted value such as one with
                    // grouping separators is parsed through the locale helper.
                    result = new BigDecimal(newVal);
                } catch (RuntimeException ignore) {
                    // if the number modifying is using locale, then try to get big decimal from it
                    result = JavaUtils.getBigDecimalFromLocaledString(newVal);
                }
                // An unparsable value, such as a lone sign, is let through rather than rejected.
                if (result == null) {
                    valid = true;
                } else {
                    // check if new amount fits in range
                    valid = isInRange(max, result.doubleValue());
                }
            } catch (NumberFormatException ignore) {
                valid = false;
            }

            if (valid) {
                return null;
            } else {
                if (callback != null) {
                    callback.onAboveMaxValue();
                }
                // An empty result drops the input, and the callback fires on every rejected edit.
                return "";
            }
        }

        /**
         * Tests if the given {@code actualValue} is in the range.
         *
         * @param maxValue given max amount to test.
         * @param actualValue given actual amount to test.
         * @return {@code true} if {@code actualValue} is within range,
         * {@code false} if {@code actualValue} is greater than {@code maxValue}.
         */
        private static boolean isInRange(double maxValue, double actualValue) {
            return actualValue <= maxValue;
        }
    }
}

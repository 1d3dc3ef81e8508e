/*
 * Builds key listeners that restrict a field to a fixed set of characters and report a matching
 * numeric input type. newInstance filters the digit string and adds the signs, and the private
 * constructor stores the result. NumberKeyListener then rejects any key outside getAcceptedChars.
 * The static getSigns and isSignChar let text watchers recognise the same sign characters the
 * listener accepts.
 */
package com.galderel.android.picker.numeric;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.widgets.InputOptions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Key listener for numbers typed with the locale's decimal separator: it accepts the given digits,
 * the separator only for decimal input and the sign characters only for signed input.
 */
public class DigitsKeyListener extends NumberKeyListener {

    /**
     * Shared by newInstance, getSigns and isSignChar. It is unmodifiable, so callers of getSigns
     * cannot change what counts as a sign.
     */
    private static final List<Character> SIGNS = Collections.unmodifiableList(Arrays.asList('-', '+'));

    private final char[] acceptedChars;
    private final boolean decimal;
    private final boolean signed;

    private DigitsKeyListener(@NonNull char[] acceptedChars, boolean decimal, boolean signed) {
        this.acceptedChars = acceptedChars;
        this.decimal = decimal;
        this.signed = signed;
    }

    /**
     * @param digits  the characters to accept, e.g. {@link InputOptions#getAvailableNumberDigits()}
     * @param decimal whether the decimal separator may be typed
     * @param sign    whether a sign may be typed
     */
    @NonNull
    public static DigitsKeyListener newInstance(@NonNull String digits, boolean decimal, boolean sign) {
        StringBuilder accepted = new StringBuilder();
        String separator = String.valueOf(InputOptions.getDefaultDecimalSeparator());
        for (char c : digits.toCharArray()) {
            // The separator is dropped for non-decimal input: with digits "0123456789," and a
            // comma separator, only "0123456789" is accepted.
            if (decimal || !separator.equals(String.valueOf(c))) {
                accepted.append(c);
            }
        }
        // Both '-' and '+' are appended after the digits, so a signed listener accepts either.
        if (sign) {
            for (Character c : SIGNS) {
                accepted.append(c.charValue());
            }
        }
        return new DigitsKeyListener(accepted.toString().toCharArray(), decimal, sign);
    }

    @NonNull
    @Override
    protected char[] getAcceptedChars() {
        return acceptedChars;
    }

    @Override
    public int getInputType() {
        // The flags follow the same decimal and sign choices as the accepted characters. A signed
        // decimal field gives TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED |
        // TYPE_NUMBER_FLAG_DECIMAL.
        int inputType = InputType.TYPE_CLASS_NUMBER;
        if (signed) {
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        if (decimal) {
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        return inputType;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isDecimal() {
        return decimal;
    }

    /**
     * The characters that act as a sign.
     */
    @NonNull
    public static List<Character> getSigns() {
        return SIGNS;
    }

    /**
     * Whether the text is a single sign character.
     */
    public static boolean isSignChar(@Nullable CharSequence text) {
        // Only text of exactly one character can match: "-" gives true, while "-5", "" and null
        // give false.
        return text != null && text.length() == 1 && SIGNS.contains(text.charAt(0));
    }
}

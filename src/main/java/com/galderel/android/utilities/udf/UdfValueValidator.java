/*
 * Keeps the compiled form of a regex and recompiles it only when setValidationRegex receives a
 * different string. validate then uses it to require a full match of the value.
 */
package com.galderel.android.utilities.udf;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import utilities.Trace;

/**
 * Checks the values of user-defined fields against the validation regex of their meta object.
 * The compiled pattern is kept, so one validator can be reused for many values of one field.
 */
public class UdfValueValidator {

    private static final String TAG = "UdfValueValidator";

    @Nullable
    private String validationRegex;
    @Nullable
    private Pattern pattern;

    public void setValidationRegex(@Nullable String validationRegex) {
        // The same regex, including null after null, keeps the existing pattern, so repeated calls
        // with one field's regex compile only once.
        if (validationRegex == null ? this.validationRegex == null : validationRegex.equals(this.validationRegex)) {
            return;
        }
        this.validationRegex = validationRegex;
        // Cleared first so that an empty or uncompilable regex leaves no pattern, which makes
        // validate accept everything.
        this.pattern = null;
        if (validationRegex != null && !validationRegex.isEmpty()) {
            try {
                this.pattern = Pattern.compile(validationRegex);
            } catch (PatternSyntaxException e) {
                Trace.w(TAG, "Invalid validation regex " + validationRegex, e);
            }
        }
    }

    /**
     * Whether the whole value matches the regex. Without a (valid) regex every value passes; with
     * one, null does not.
     */
    public boolean validate(@Nullable String value) {
        if (pattern == null) {
            return true;
        }
        // matches() needs the whole value to fit, e.g. "[0-9]+" accepts "42" but not "42a".
        return value != null && pattern.matcher(value).matches();
    }
}

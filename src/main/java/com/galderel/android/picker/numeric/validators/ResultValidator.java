/*
 * Base for validators a screen calls with the picked value: isValid decides,
 * getWarningMessageResId names the warning, and canProceed says whether the user may go on after
 * it. It is Serializable, so a subclass's fields must be serializable too for the validator to be
 * passed along.
 */
package com.galderel.android.picker.numeric.validators;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.Serializable;

/**
 * Checks a value picked or entered on a screen (a number, a start/end pair ...). When the value is
 * not valid the screen warns with the validator's message; after the warning the user may go on
 * unless canProceed says otherwise.
 */
public abstract class ResultValidator<T> implements Serializable {

    /**
     * Fixed at construction; each subclass passes it to the constructor.
     */
    @StringRes
    private final int warningMessageResId;

    protected ResultValidator(@StringRes int warningMessageResId) {
        this.warningMessageResId = warningMessageResId;
    }

    /**
     * Receives null too; each subclass decides whether null is valid.
     */
    public abstract boolean isValid(@Nullable T result);

    /**
     * The warning shown for an invalid value; 0 for none.
     */
    @StringRes
    public int getWarningMessageResId() {
        return warningMessageResId;
    }

    /**
     * Whether the user may go on with an invalid value once warned.
     */
    public boolean canProceed() {
        // Subclasses override this to block invalid values. The default lets the user go on.
        return true;
    }
}

/*
 * Adds an optional label and an "invalid value" flag to the base row descriptor. Subclasses read
 * the flag through isValueInvalid when deciding whether their value is valid.
 */
package com.galderel.android.descriptor;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * This class introduces the label field on top of {@link BaseRowDescriptor}.
 */
public abstract class LabeledRowDescriptor extends BaseRowDescriptor {

    private String label;
    /**
     * Defaults to false; NormalRowDescriptor.isValidValue treats true as "no valid value".
     */
    private boolean isValueInvalid;

    protected LabeledRowDescriptor() {
    }

    protected LabeledRowDescriptor(String label) {
        this.label = label;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, and the check goes through getLabel, so
     * it follows any override of that getter.
     */
    public final boolean hasNonEmptyLabel() {
        return !TextUtils.isEmpty(getLabel());
    }

    public boolean isValueInvalid() {
        return this.isValueInvalid;
    }

    public void setValueInvalid(boolean isValueInvalid) {
        this.isValueInvalid = isValueInvalid;
    }

}

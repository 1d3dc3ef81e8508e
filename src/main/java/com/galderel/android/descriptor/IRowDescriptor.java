/*
 * Defines the contract every row descriptor gives to adapters and views: paired flags for
 * visibility, editing, erasing, required input, phone numbers, branding, label state, header
 * style, URL clicks, validity and folding. It also has an integer id and a factory for the row's
 * view. isSelectable and getControlRowsRemark are read-only here.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.widgets.descriptor.view.RowView;

/**
 * All these methods are exposed to be useful on the adapter/view as it is the top most parent all rows derive from.
 */
public interface IRowDescriptor {

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isEditable();

    void setEditable(boolean editable);

    boolean isErasable();

    void setErasable(boolean erasable);

    boolean isRequired();

    void setRequired(boolean required);

    int getId();

    @NonNull
    RowView getRowViewInstance(@NonNull Context context);

    boolean isPhoneNumberHolder();

    void setPhoneNumberHolder(boolean phoneNumberHolder);

    boolean isUsingBranding();

    void setUsingBranding(boolean usingBranding);

    boolean isLabelStateEnabled();

    void setLabelStateEnabled(boolean labelStateEnabled);

    boolean isHeader();

    void setHeader(boolean headerStyle);

    boolean isAllowingUrlClicks();

    void setAllowUrlClicks(boolean allowUrlClicks);

    /**
     * Subclasses compute this from their own state, so the value may not match what was passed to
     * setValidValue.
     */
    boolean isValidValue();

    void setValidValue(boolean validValue);

    boolean isFolded();

    void setFolded(boolean isFolded);

    @Nullable
    String getControlRowsRemark();

    boolean isSelectable();

}

/*
 * Describes a checkbox row: whether it can be checked, its checked state, optional left and right
 * labels with detail labels under them, and the GUID of the object it belongs to. The row view
 * that shows it comes from getRowViewInstance. Fields are set through the full constructor or the
 * setters; the no-argument constructor leaves every label and objectGuid null and both flags
 * false.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import com.galderel.android.widgets.descriptor.CheckboxRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckboxRowDescriptor extends BaseRowDescriptor {

    /**
     * Public and written directly by the full constructor; no accessor exists, so callers read and
     * write the field itself.
     */
    public String objectGuid;
    private boolean checkable;
    private boolean isChecked;
    @Nullable
    private String labelLeft, labelRight;
    @Nullable
    private String detailLabelLeft, detailLabelRight;

    public CheckboxRowDescriptor() {
    }

    /**
     * The detailRight parameter is stored in detailLabelRight and guid in objectGuid; none of the
     * strings are checked for null.
     */
    public CheckboxRowDescriptor(boolean checkable, boolean isChecked, String labelLeft, String labelRight, String detailLabelLeft, String detailRight, String guid) {
        this.checkable = checkable;
        this.isChecked = isChecked;
        this.labelLeft = labelLeft;
        this.labelRight = labelRight;
        this.detailLabelLeft = detailLabelLeft;
        this.detailLabelRight = detailRight;
        this.objectGuid = guid;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setLabelLeft(@Nullable String labelLeft) {
        this.labelLeft = labelLeft;
    }

    @Nullable
    public String getLabelLeft() {
        return labelLeft;
    }

    @Nullable
    public String getLabelRight() {
        return labelRight;
    }

    public void setLabelRight(@Nullable String labelRight) {
        this.labelRight = labelRight;
    }

    public void setDetailLabelLeft(@Nullable String detailLabelLeft) {
        this.detailLabelLeft = detailLabelLeft;
    }

    @Nullable
    public String getDetailLabelLeft() {
        return detailLabelLeft;
    }

    public void setDetailLabelRight(@Nullable String detailLabelRight) {
        this.detailLabelRight = detailLabelRight;
    }

    @Nullable
    public String getDetailLabelRight() {
        return detailLabelRight;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        // Returns a new CheckboxRowView on each call, so the descriptor holds no view.
        return new CheckboxRowView(context);
    }
}

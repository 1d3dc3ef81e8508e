/*
 * Describes a labelled row that carries a detail label, a text colour and a selectable flag,
 * counts as valid only when the detail label has text, and creates a StageRowView to render
 * itself.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.descriptor.StageRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

public class StageRowDescriptor extends LabeledRowDescriptor {

    /**
     * Defaults to false, so the row is not selectable until setSelectable(true) is called.
     */
    private boolean isSelectable;
    private String detailLabel;
    private int textColor;

    public StageRowDescriptor(String label) {
        super(label);
    }

    @Override
    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    @Override
    public boolean isValidValue() {
        // A descriptor on which setDetailLabel was never called, or was given an empty string, is
        // reported as invalid.
        return JavaUtils.isNotNullNorEmptyString(detailLabel);
    }

    public void setDetailLabel(String detail) {
        detailLabel = detail;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
    * Returns <code>true</code> when it's allowed to change the current value, else <code>false</code>.
    *
    * @return <code>true</code> when it's allowed to change the current value, else <code>false</code>
    */
    @Override
    public boolean isEditable() {
        // Returns the isEditable field inherited from the parent, since this class declares none
        // of its own.
        return isEditable;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public int getTextColor() {
        return textColor;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        // Each call builds a fresh StageRowView, and the descriptor keeps no reference to it.
        return new StageRowView(context);
    }
}

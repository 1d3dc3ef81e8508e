package com.galderel.android.descriptor;

import android.content.Context;

import com.galderel.android.widgets.descriptor.HorizontalRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Label and detail laid out side by side; the detail may sit on the left and may act as a warning
 * click target.
 */
public class HorizontalRowDescriptor extends LabeledRowDescriptor {

    private String detail;

    private boolean isLeftDetailPosition;
    private boolean isWarningDetail;

    /**
     * The detail is set only here; there is no setter, so it cannot change after construction.
     */
    public HorizontalRowDescriptor(String label, String detail) {
        super(label);
        this.detail = detail;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new HorizontalRowView(context);
    }

    /**
     * Retrieves the detail label text.
     */
    @Nullable
    public String getDetail() {
        return detail;
    }

    /**
     * Checks if the position of the detail text view is set in the left side of the row.
     */
    public boolean isLeftDetailPosition() {
        return isLeftDetailPosition;
    }

    /**
     * Sets the position of the detail text view to the left side of the row.
     */
    public void setLeftDetailPosition(boolean leftDetailPosition) {
        isLeftDetailPosition = leftDetailPosition;
    }

    /**
     * Checks if the text click action attached to this row should be used as a warning click action.
     */
    public boolean isWarningDetail() {
        return isWarningDetail;
    }

    /**
     * Sets the text click action of the row as a warning click action when detail is clicked.
     */
    public void setWarningDetail(boolean warningDetail) {
        isWarningDetail = warningDetail;
    }

    /**
     * Always valid regardless of label or detail content.
     */
    @Override
    public boolean isValidValue() {
        return true;
    }

}

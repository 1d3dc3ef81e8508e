package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.galderel.android.widgets.descriptor.BoolRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

/**
 * Row with an icon, a label and a switch. The on state is fixed when the row is created.
 */
public class BoolRowDescriptor extends LabeledRowDescriptor {
    @DrawableRes
    private final int iconRes;
    private final boolean isRowOn;

    /**
     * row descriptor that has a switch button
     *
     * @param icon of the image associated with the row
     * @param label title of the row
     * @param rowon to decide whether on mode or off mode
     */
    public BoolRowDescriptor(@DrawableRes int icon, String label, boolean rowon) {
        super(label);
        isRowOn = rowon;
        iconRes = icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isRowOn() {
        return isRowOn;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new BoolRowView(context);
    }
}

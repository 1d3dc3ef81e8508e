/*
 * Builds a person icon with a coloured status dot and applies it, with a label, to a toolbar menu
 * item. The constructor builds the layered drawable once, and every later update reuses it.
 * updateStatus and setUiOptions do nothing until setMenuItem has supplied the item.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.sap.fsm.R;

public class PersonStatusMenuItemHandler {
    private static final int PERSON_ICON_INDEX = 0;
    /**
     * These indices also serve as the layer ids, so findDrawableByLayerId(STATUS_INDICATOR_INDEX)
     * returns the status layer.
     */
    private static final int STATUS_INDICATOR_INDEX = 1;

    @Nullable
    private MenuItem personStatusItem;
    private final LayerDrawable iconWithStatus;

    public PersonStatusMenuItemHandler(Context context) {
        iconWithStatus = createIconWithStatus(context, createLayers(context,
                VectorDrawableCompat.create(context.getResources(), R.drawable.ic_menu_person, context.getTheme())));
    }

    @NonNull
    private static LayerDrawable createIconWithStatus(Context context, Drawable[] layers) {
        LayerDrawable iconWithStatus = new LayerDrawable(layers);

        final int statusIndicatorSize = context.getResources().getDimensionPixelSize(R.dimen.menu_item_icon_size);
        // Insetting only the left and top of the status layer by the icon size moves it toward the
        // bottom-right of the combined drawable.
        iconWithStatus.setLayerInset(STATUS_INDICATOR_INDEX, statusIndicatorSize, statusIndicatorSize, 0, 0);

        iconWithStatus.setId(PERSON_ICON_INDEX, 0);
        iconWithStatus.setId(STATUS_INDICATOR_INDEX, 1);

        // The bounds are set to the intrinsic size so the layered drawable has a size before a
        // menu item draws it.
        iconWithStatus.setBounds(0, 0, iconWithStatus.getIntrinsicWidth(), iconWithStatus.getIntrinsicHeight());
        return iconWithStatus;
    }

    @NonNull
    private static Drawable[] createLayers(Context context, Drawable personIcon) {
        Drawable[] layers = new Drawable[2];
        layers[PERSON_ICON_INDEX] = personIcon;
        layers[STATUS_INDICATOR_INDEX] = ContextCompat.getDrawable(context, R.drawable.status_shape);
        return layers;
    }

    public void updateStatus(@ColorInt int color, CharSequence personStatusLabel) {
        if (personStatusItem != null) {
            personStatusItem.setTitle(personStatusLabel);
            personStatusItem.setIcon(iconWithStatus);
            // The filter is applied to the one shared layer, so the colour stays until the next
            // updateStatus call.
            Drawable statusIndicator = iconWithStatus.findDrawableByLayerId(STATUS_INDICATOR_INDEX);
            if (statusIndicator != null) {
                // SRC_ATOP keeps the shape of the status drawable and paints it with the given
                // colour.
                statusIndicator.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public void setUiOptions(boolean enabled, boolean visible) {
        if (personStatusItem != null) {
            personStatusItem.setEnabled(enabled);
            personStatusItem.setVisible(visible);
        }
    }

    public void setMenuItem(@NonNull MenuItem personStatusItem) {
        this.personStatusItem = personStatusItem;
    }
}

package com.galderel.android.widgets;

import androidx.annotation.Nullable;

import com.galderel.android.modules.item.OnItemPickListener;

import java.math.BigDecimal;

/**
 * Reports quantity changes of a position; the picked value may be null.
 */
public interface PositionQuantityActionListener {
    /**
     * Callback used to notify user is changing the quantity of the position.
     * @param mode one of {@link OnItemPickListener.ItemPickState}.
     * @param pickedValue the picked quantity.
     */
    void onAction(OnItemPickListener.ItemPickState mode, @Nullable BigDecimal pickedValue);
}

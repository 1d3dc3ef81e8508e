/*
 * Gives item-picking components a non-null OnItemPickListener to report to.
 */
package com.galderel.android.modules.item;

import androidx.annotation.NonNull;

public interface OnItemPickListenerProvider {

    @NonNull
    OnItemPickListener getOnItemPickListener();

}

/*
 * Supplies the sync progress view, or null when none is available.
 */
package com.galderel.android.widgets;

import androidx.annotation.Nullable;

public interface SyncHandlingViewProvider {

    @Nullable
    SyncHandlingView getSyncView();

}

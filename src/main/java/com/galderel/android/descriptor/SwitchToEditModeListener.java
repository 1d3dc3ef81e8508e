/*
 * Callback that receives the row position to switch into edit mode.
 */
package com.galderel.android.descriptor;

public interface SwitchToEditModeListener {

    void switchToEditMode(int position);
}

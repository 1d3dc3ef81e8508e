/*
 * Lets a host report whether the user may create journal items, and opens the creation screen.
 */
package com.galderel.android.modules.journal;

public interface CreateObjectListener {
    boolean hasCreatePermission();
    void openCreationScreen();
}

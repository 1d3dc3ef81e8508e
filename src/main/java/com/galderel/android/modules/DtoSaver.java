/*
 * Lets other code run an implementer's default action after saving, through one callback.
 */
package com.galderel.android.modules;

public interface DtoSaver {
    public abstract void onDefaultSavedAction();
}

/*
 * Visibility hooks that attach and detach a Translatable for updates.
 */
package com.galderel.android.components.translation.views;

import androidx.annotation.NonNull;

public interface TranslatableHandler {

    void onVisible(@NonNull Translatable callback);

    void onHidden();
}

/*
 * Shows long-duration toasts from plain text or from translated string resources, and dismisses
 * dialogs that may be null.
 */
package com.galderel.android.utilities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.extensions.StringExtensions;

/**
 * Tool to show custom dialogs
 */
public final class DialogTool { // PMD.ClassWithOnlyPrivateConstructorsShouldBeFinal

    private DialogTool() {
    }

    /**
     * Null or empty text shows no toast.
     */
    public static void showNonModalMessage(@NonNull Context context, @Nullable String message) {
        if (StringExtensions.isNotNullOrEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows whatever Language.trans returns for resId with the replacements, with no emptiness
     * check.
     */
    public static void showNonModalMessage(Context context, @StringRes int resId, String... replacements) {
        Toast.makeText(context, Language.trans(resId, replacements), Toast.LENGTH_LONG).show();
    }

    public static void dismissDialog(@Nullable Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

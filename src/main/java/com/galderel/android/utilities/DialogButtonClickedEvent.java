/*
 * Immutable carrier for a dialog button click: which button, the dialog's tag, and optional typed
 * text and an extra Bundle. Each shorter constructor delegates to the four-argument one, filling
 * the missing parts with null.
 */
package com.galderel.android.utilities;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class DialogButtonClickedEvent {
    public final int which;
    public final String dialogTag;

    @Nullable
    public final String userInput;

    @Nullable
    public final Bundle extraData;

    public DialogButtonClickedEvent(int which, String dialogTag) {
        // The cast picks the String overload; a bare null would match both three-argument
        // constructors (String and Bundle) and would not compile.
        this(which, dialogTag, (String) null);
    }

    public DialogButtonClickedEvent(int which, String dialogTag, @Nullable Bundle extraData) {
        this(which, dialogTag, null, extraData);
    }

    public DialogButtonClickedEvent(int which, String dialogTag, @Nullable String userInput) {
        this(which, dialogTag, userInput, null);
    }

    public DialogButtonClickedEvent(int which, String dialogTag, @Nullable String userInput, @Nullable Bundle extraData) {
        this.which = which;
        this.dialogTag = dialogTag;
        this.userInput = userInput;
        this.extraData = extraData;
    }
}

/*
 * Fixes the default texts of the two-button view for a single action: the main button gets the
 * translated continue label and the alternative button gets none.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.translation.Language;
import com.sap.fsm.R;

/**
 * Single-action variant whose main button shows the translated continue text.
 */
public final class ContinueButtonView extends TwoButtonsView {

    public ContinueButtonView(Context context) {
        super(context);
    }

    public ContinueButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContinueButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMainButtonDefaultText() {
        // The text is translated on every call, so it follows the language that is active when the
        // parent asks for it.
        return Language.trans(R.string.General_Continue_L);
    }

    @Override
    protected String getAlternativeButtonDefaultText() {
        // Null means no default text is given for the alternative button.
        return null;
    }
}

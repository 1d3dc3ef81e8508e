/*
 * Gives a two-button confirmation bar its default captions: the main button gets the translated
 * "confirm" string and the alternative button the translated "back" string. Both are looked up
 * through Language.trans whenever the base class asks for them.
 */
package com.galderel.android.widgets.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.translation.Language;
import com.galderel.android.widgets.TwoButtonsView;
import com.sap.fsm.R;

public final class ConfirmButtonsView extends TwoButtonsView {

    public ConfirmButtonsView(Context context) {
        super(context);
    }

    public ConfirmButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMainButtonDefaultText() {
        return Language.trans(R.string.confirm);
    }

    @Override
    protected String getAlternativeButtonDefaultText() {
        return Language.trans(R.string.back);
    }
}

/*
 * Gives the finish-work bar its default captions: the main button shows the translated "finish
 * work" string. The alternative caption returns null, so the base class gets no default text for
 * the second button, the same as the report confirmation bar.
 */
package com.galderel.android.widgets.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.translation.Language;
import com.galderel.android.widgets.TwoButtonsView;
import com.sap.fsm.R;

public final class FinishWorkButtonsView extends TwoButtonsView {

    public FinishWorkButtonsView(Context context) {
        super(context);
    }

    public FinishWorkButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishWorkButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMainButtonDefaultText() {
        return Language.trans(R.string.finish_work);
    }

    @Override
    protected String getAlternativeButtonDefaultText() {
        return null;
    }
}

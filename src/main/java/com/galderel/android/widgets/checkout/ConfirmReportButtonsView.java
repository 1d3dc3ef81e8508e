/*
 * Gives the report confirmation bar a single default caption: the main button shows the translated
 * "done" string. The alternative caption is null, which leaves it to the base class to handle the
 * second button having no label.
 */
package com.galderel.android.widgets.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.translation.Language;
import com.galderel.android.widgets.TwoButtonsView;
import com.sap.fsm.R;

public final class ConfirmReportButtonsView extends TwoButtonsView {

    public ConfirmReportButtonsView(Context context) {
        super(context);
    }

    public ConfirmReportButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmReportButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMainButtonDefaultText() {
        return Language.trans(R.string.done);
    }

    @Override
    protected String getAlternativeButtonDefaultText() {
        return null;
    }
}

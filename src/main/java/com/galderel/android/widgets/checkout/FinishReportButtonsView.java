/*
 * A button bar built on TwoButtonsView that labels its main button with the translated finish text
 * and gives no default text for the second button.
 */
package com.galderel.android.widgets.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.translation.Language;
import com.galderel.android.widgets.TwoButtonsView;
import com.sap.fsm.R;

/**
 * Single-action variant whose main button shows the translated finish text.
 */
public final class FinishReportButtonsView extends TwoButtonsView {

    /**
     * The three constructors mirror the View constructors, so the bar can be created in code or
     * inflated from a layout.
     */
    public FinishReportButtonsView(Context context) {
        super(context);
    }

    public FinishReportButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishReportButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMainButtonDefaultText() {
        // Each call asks Language.trans, so the text follows the current language.
        return Language.trans(R.string.finish);
    }

    @Override
    protected String getAlternativeButtonDefaultText() {
        return null;
    }
}

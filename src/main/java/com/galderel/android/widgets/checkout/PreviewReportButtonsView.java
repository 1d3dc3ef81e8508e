/*
 * Gives the report-preview bar its default captions: the main button shows the translated "preview
 * report" string and the alternative button the translated cancel string. Both texts come from
 * Language.trans each time the base class asks for them.
 */
package com.galderel.android.widgets.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.translation.Language;
import com.galderel.android.widgets.TwoButtonsView;
import com.sap.fsm.R;

public final class PreviewReportButtonsView extends TwoButtonsView {

    public PreviewReportButtonsView(Context context) {
        super(context);
    }

    public PreviewReportButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewReportButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getAlternativeButtonDefaultText() {
        return Language.trans(R.string.General_Cancel_QA);
    }

    @Override
    protected String getMainButtonDefaultText() {
        return Language.trans(R.string.preview_report);
    }
}

package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.galderel.android.entities.checklist.element.LabelChecklistElement;

/**
 * Shows a static checklist label on the report page, using the font colour and size from the
 * report attributes. The text is read from the instance once, when the view is created.
 */
public final class LabelReportViewElement extends ReportViewElement<LabelChecklistElement> {
    
    private AppCompatTextView view;

    LabelReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    @Override
    protected View createView(Context context) {
        view = new AppCompatTextView(context);
        view.setTextColor(getAttributes().getFontColor());
        view.setTextSize(getAttributes().getFontSize());
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Set only here, so later changes to the instance value do not update the text until the
        // view is created again.
        view.setText(getChecklistElement().getValueFromInstance());
        return view;
    }
    
    /**
     * Updates only the enabled state and visibility; the text is left as it is.
     */
    @Override
    public void onChanged(boolean error) {
        view.setEnabled(!getChecklistElement().isReadOnly() && isEnabled());
        view.setVisibility(getChecklistElement().isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean useAutoSize() {
        return true;
    }
}

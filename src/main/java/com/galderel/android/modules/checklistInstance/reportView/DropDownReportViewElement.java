package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.galderel.android.entities.checklist.element.DropDownChecklistElement;

/**
 * Shows a drop-down checklist element as read-only text on the report page, using the element's
 * detail label as the text. Font colour and size come from the report attributes, and the text is
 * refreshed each time the element changes.
 */
public final class DropDownReportViewElement extends ReportViewElement<DropDownChecklistElement> {

    private AppCompatTextView view;

    DropDownReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    @Override
    protected View createView(Context context) {
        view = new AppCompatTextView(context);
        view.setTextColor(getAttributes().getFontColor());
        view.setTextSize(getAttributes().getFontSize());
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }
    
    /**
     * Text, enabled state and visibility are all refreshed here, so selection changes made
     * elsewhere show on the next notification.
     */
    @Override
    public void onChanged(boolean error) {
        view.setEnabled(!getChecklistElement().isReadOnly() && isEnabled());
        view.setVisibility(getChecklistElement().isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
        view.setText(getChecklistElement().getDetailLabel());
    }

    @Override
    public boolean useAutoSize() {
        return true;
    }
}

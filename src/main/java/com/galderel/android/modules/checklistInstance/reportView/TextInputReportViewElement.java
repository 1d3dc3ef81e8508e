/*
 * Shows a text-input checklist element as an editable field in a report and writes each edit back
 * into the checklist instance. The constructor makes one text watcher; createView builds and
 * styles the field, fills it with the stored value and then attaches that watcher. onChanged later
 * sets whether the field is enabled and visible, and it uses the field that createView stored, so
 * createView must run first.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.galderel.android.entities.checklist.element.TextInputChecklistElement;
import com.galderel.android.utilities.custom.AfterTextChangedWatcher;

public final class TextInputReportViewElement extends ReportViewElement<TextInputChecklistElement> {

    private final TextWatcher listener;
    private       AppCompatEditText view;

    TextInputReportViewElement(@NonNull ReportViewElementAttributes attrs) {
        super(attrs);
        listener = createListener();
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    protected View createView(@NonNull Context context) {
        view = new AppCompatEditText(context);
        view.setTextColor(getAttributes().getFontColor());
        view.setTextSize(getAttributes().getFontSize());
        if (getChecklistElement().isMultiline()) {
            view.setSingleLine(false);
            view.setGravity(Gravity.TOP | Gravity.START);
        } else {
            view.setMaxLines(1);
            view.setSingleLine(true);
        }
        String value = getChecklistElement().getValueFromInstance();
        view.setText(value);
        // The watcher is attached only after setText, so filling the field with the stored value
        // does not write that value back to the instance.
        view.addTextChangedListener(listener);
        return view;
    }

    @Override
    public void onChanged(boolean reQuery) {
        // The field is editable only when the element is not read-only and this report element is
        // itself enabled.
        view.setEnabled(!getChecklistElement().isReadOnly() && isEnabled());
        // INVISIBLE rather than GONE, so a field hidden by its condition still keeps its space in
        // the layout.
        view.setVisibility(getChecklistElement().isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
    }

    private TextWatcher createListener() {
        return new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the whole current text under ".value", replacing the value
                // saved before.
                getChecklistElement().setValueToInstance(".value", s.toString());
            }
        };
    }

    @Override
    protected boolean useDefaultClickAction() {
        return false;
    }
}

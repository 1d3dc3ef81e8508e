/*
 * Shows the selected object of an object-picker element as a text label. onChanged shows a
 * translated select-object prompt when no value is stored. In PDF report mode it shows the
 * element's detail label; otherwise it starts ObjectPickerLabelLoader, which reports back through
 * onLabelLoaded. previousValueFromInstance holds the last value for which the loading text was
 * shown, so the loading text appears only on the first load or when the value changes.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement;
import com.galderel.android.widgets.checklist.ObjectPickerLabelLoader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import org.jetbrains.annotations.Nullable;

public final class ObjectPickerReportViewElement extends ReportViewElement<ObjectPickerChecklistElement>
        implements ObjectPickerLabelLoader.Listener {

    private AppCompatTextView view;
    private String previousValueFromInstance;
    /**
     * The loader holds this element as its listener, so each execute ends with a call to
     * onLabelLoaded.
     */
    private ObjectPickerLabelLoader labelLoader = new ObjectPickerLabelLoader(this);

    ObjectPickerReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    @Override
    protected View createView(Context context) {
        view = new AppCompatTextView(context);
        view.setTextColor(getAttributes().getFontColor());
        view.setGravity(Gravity.CENTER_VERTICAL);

        return view;
    }

    @Override
    public void onChanged(boolean isReport) {
        ObjectPickerChecklistElement element = getChecklistElement();

        view.setEnabled(!element.isReadOnly() && isEnabled());
        view.setVisibility(element.isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);

        // A null or blank stored value means nothing has been picked yet, so no label is loaded.
        if (StringExtensions.isNullOrBlank(element.getValueFromInstance())) {
            view.setText(Language.trans(R.string.CreateActivity_SelectObject_T));
        } else {
            // PDF report mode reads the detail label directly and skips the loader.
            if (isPdfReportMode()) {
                view.setText(element.getDetailLabel());
            } else {
                loadDetailLabel();
            }
        }
    }

    private void loadDetailLabel() {
        ObjectPickerChecklistElement element = getChecklistElement();
        String valueFromInstance = element.getValueFromInstance();
        // The comparison ignores case: a previous "abc" and a new "ABC" count as the same value
        // and do not show the loading text again.
        if (StringExtensions.isNullOrBlank(previousValueFromInstance) || !previousValueFromInstance.equalsIgnoreCase(
                valueFromInstance
        )) {
            previousValueFromInstance = valueFromInstance;
            view.setText(Language.trans(R.string.loading_dialog_text));
            // This forces the view visible while the loading text is shown, even if the condition
            // hides the view.
            view.setVisibility(View.VISIBLE);
        }

        // Start loading the label
        labelLoader.execute(element);
    }

    @Override
    public boolean useAutoSize() {
        return true;
    }

    @Override
    public void onLabelLoaded(@Nullable String objectReferenceLabel) {
        ObjectPickerChecklistElement element = getChecklistElement();
        // The loading text may have forced the view visible; the condition decides again here.
        view.setVisibility(element.isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
        // The fallback order is the loaded label, then the detail label if a value is stored, then
        // empty text.
        if (objectReferenceLabel != null) {
            view.setText(objectReferenceLabel);
        } else if (StringExtensions.isNotNullNorBlank(element.getValueFromInstance())) {
            view.setText(element.getDetailLabel());
        } else {
            view.setText(null);
        }
    }
}

/*
 * Displays a calculation element's result as text in a report view. onChanged translates detail
 * labels that carry an "@error|" marker into localized messages and formats any other label
 * through CalculationElementUtils. A missing expression shows a no-expression message. Clicking
 * the text shows a dialog with error detail when CalculationElementUtils returns some for the
 * current label and expression.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.checklist.element.CalculationChecklistElement;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.widgets.checklist.CalculationElementUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public final class CalculationReportViewElement extends ReportViewElement<CalculationChecklistElement> {
    private AppCompatTextView view;

    CalculationReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    @Override
    protected View createView(Context context) {
        view = new AppCompatTextView(context);
        // Made clickable so taps reach onClick and can open the error-detail dialog.
        view.setClickable(true);
        view.setTextColor(getAttributes().getFontColor());
        view.setTextSize(getAttributes().getFontSize());
        view.setGravity(Gravity.CENTER_VERTICAL); // Align text vertically

        return view;
    }

    @Override
    public void onChanged(boolean animated) {
        CalculationChecklistElement element = getChecklistElement();
        view.setEnabled(!element.isReadOnly() && isEnabled());
        view.setVisibility(element.isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);

        final String detailLabel = element.getDetailLabel();

        // Stays null when an expression exists but the detail label is blank, so setText clears
        // any earlier text.
        String message = null;
        if (StringExtensions.isNotNullNorBlank(detailLabel) && StringExtensions.isNotNullNorBlank(element.getExpression())) {
            // This marker is matched by prefix because text follows it; the other markers are
            // matched exactly.
            if (detailLabel.startsWith("@error|id|")) {
                // The element id provided in the expression has not been found.
                message = Language.trans(R.string.Checklist_Calculation_Element_Not_Found_T);
            } else if ("@error|compute".equals(detailLabel)) {
                // invalid expression, not compute able
                message = Language.trans(R.string.Checklist_Calculation_Invalid_Expression_T);
            } else if ("@error|zero".equals(detailLabel)) {
                // division by zero
                message = Language.trans(R.string.Checklist_Calculation_Calculation_Error_T);
            } else if ("@error|null".equals(detailLabel)) {
                // referenced input is null (no value)
                message = Language.trans(R.string.smartform_calculation_null_value_for_input);
            } else if ("@error|cyclic".equals(detailLabel)) {
                // cyclic reference in the expression
                message = Language.trans(R.string.Checklist_Calculation_Invalid_Expression_T);
            } else {
                // Any label that is not an error marker is treated as a result and formatted for
                // display.
                message = CalculationElementUtils.getFormattedDetailLabel(detailLabel);
            }
        } else if (StringExtensions.isNullOrBlank(element.getExpression())) {
            // we have no expression => no calculation
            message = Language.trans(R.string.Checklist_Calculation_No_Expression_L);
        }

        view.setText(message);
    }

    @Override
    public void onClick(View v) {
        // clicked on our view
        if (v.getId() == view.getId()) {
            // The error detail is derived from both the label and the expression, and the dialog
            // opens only when it is non-empty.
            final String errorDetail = CalculationElementUtils.getErrorDetail(getChecklistElement().getDetailLabel(), getChecklistElement().getExpression());
            if (JavaUtils.isNotNullNorEmptyString(errorDetail)) {
                new MessageDialog
                        .Builder()
                        .setTitle(Language.trans(R.string.Checklist_Calculation_Calculation_Error_T))
                        .setMessage(errorDetail)
                        .build()
                        .show(v.getContext(), null);
            }
        }
        // Base click handling runs whether or not a dialog was shown.
        super.onClick(v);
    }

    @Override
    public boolean useAutoSize() {
        // Enables auto-sizing so a long result or error text fits within the element's bounds.
        return true;
    }
}

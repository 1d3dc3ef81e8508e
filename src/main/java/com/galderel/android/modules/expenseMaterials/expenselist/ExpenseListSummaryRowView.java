/*
 * One label and value line of the expense summary, inflated from view_expense_list_summary_row
 * into this FrameLayout. Both texts are set only in the constructor and the setters are private,
 * so each change builds a new row.
 */
package com.galderel.android.modules.expenseMaterials.expenselist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.sap.fsm.R;

class ExpenseListSummaryRowView extends FrameLayout {
    private final CustomFontTextView rowLabel;
    private final CustomFontTextView valueLabel;

    public ExpenseListSummaryRowView(@NonNull Context context, CharSequence label, CharSequence value) {
        super(context);
        // Passing this as the root attaches the layout as a child, so the findViewById calls below
        // find rowLabel and rowValue.
        View.inflate(getContext(), R.layout.view_expense_list_summary_row, this);
        rowLabel = findViewById(R.id.rowLabel);
        valueLabel = findViewById(R.id.rowValue);
        setRowLabel(label);
        setRowValue(value);
    }

    private void setRowLabel(CharSequence label) {
        rowLabel.setText(label);
    }

    private void setRowValue(CharSequence value) {
        valueLabel.setText(value);
    }
}

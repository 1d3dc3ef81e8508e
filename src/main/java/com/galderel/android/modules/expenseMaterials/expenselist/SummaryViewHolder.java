/*
 * Draws the summary row at the end of the expense list: a header reading internal / external, with
 * the internal part in the internal-amount color, then one ExpenseListSummaryRowView per currency.
 * bindData turns each currency total into a throwaway DTOExpense holding two SyncMonetary amounts,
 * so item rows and summary rows share one amount formatter. bindObject does nothing because the
 * adapter sends this position to bindData.
 */
package com.galderel.android.modules.expenseMaterials.expenselist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.sap.fsm.R;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class SummaryViewHolder extends BaseRecyclerListViewHolder<DTOExpense> {

    @ColorInt
    private final int internalAmountColor;

    private final LinearLayout rows;

    SummaryViewHolder(ViewGroup parent, @ColorInt int internalAmountColor) {
        super(R.layout.item_expense_list_summary, parent, null);
        this.internalAmountColor = internalAmountColor;
        rows = itemView.findViewById(R.id.rows);
        final CustomFontTextView internalExternalLabel = itemView.findViewById(R.id.internalExternalLabel);
        final String internalText = Language.trans(R.string.internal);
        final String externalText = Language.trans(R.string.external);
        final Spannable titleLabel = new SpannableString(String.format("%s / %s", internalText, externalText));
        // The span runs from 0 to the length of the internal text, which String.format placed at
        // the start, so only that word takes the color. For "Internal / External", characters 0 to
        // 8 are colored.
        titleLabel.setSpan(new ForegroundColorSpan(internalAmountColor), 0, internalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        internalExternalLabel.setText(titleLabel);
    }

    void bindData(ExpenseListSummaryData summaryData) {
        // Holders are reused, so old rows are removed first; without this, each rebind would
        // append a second set of rows.
        rows.removeAllViews();

        final Map<String, ExpenseListSummaryData.Amount> totals = summaryData.getTotals();
        final Iterator<Map.Entry<String, ExpenseListSummaryData.Amount>> each = totals.entrySet().iterator();
        while (each.hasNext()) {
            final Map.Entry<String, ExpenseListSummaryData.Amount> entry = each.next();
            // The translated template is filled with the count and then the currency code.
            // Locale.ENGLISH keeps the digits the same on every device locale.
            final String rowTitle = String.format(Locale.ENGLISH, Language.trans(R.string.expense_list_summary_row_label), entry.getValue().getCount(), entry.getKey());

            final SyncMonetary internalMonetary = new SyncMonetary();
            internalMonetary.isProxy = false;
            internalMonetary.setAmount(entry.getValue().getInternal());
            internalMonetary.setCurrency(entry.getKey());

            final SyncMonetary externalMonetary = new SyncMonetary();
            externalMonetary.isProxy = false;
            externalMonetary.setAmount(entry.getValue().getExternal());
            externalMonetary.setCurrency(entry.getKey());

            // Built only to feed getInternalExternalAmountDescription and never stored; both
            // amounts carry the entry's currency code.
            final DTOExpense expense = new DTOExpense();
            expense.isProxy = false;
            expense.setInternalAmount(internalMonetary);
            expense.setExternalAmount(externalMonetary);

            final CharSequence description = DTOExpenseUtils.getInternalExternalAmountDescription(expense, internalAmountColor);

            rows.addView(new ExpenseListSummaryRowView(itemView.getContext(), rowTitle, description));
        }
    }

    @Override
    protected void bindObject(@NonNull DTOExpense object, int position) {
        // summary rows are bound through bindData
    }
}

/*
 * Shows DTOExpenseType records in the base module's recycler list. This fragment supplies the base
 * class with the DTO class, the column names used for searching, and an adapter whose normal rows
 * are ViewHolder instances. Each ViewHolder shows an expense type's translated name and bracketed
 * code.
 */
package com.galderel.android.modules.expenseType;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ExpenseTypeListFragment extends BaseModuleRecycleListFragment<DTOExpenseType, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getSearchColumns() {
        // These names are handed to the base fragment as the searchable columns, so each one
        // should name a DTOExpenseType field.
        return new String[] { "externalId", "code", "name" };
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOExpenseType, ? extends BaseRecyclerListViewHolder<DTOExpenseType>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter overrides only normal-row creation; every other row type stays
        // with the base adapter.
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOExpenseType> onCreateNormalViewHolder(ViewGroup parent, int position) {
                // The adapter itself is passed as the listener, so row events are reported back to
                // it.
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOExpenseType> getDTOClass() {
        return DTOExpenseType.class;
    }

    /**
     * Both labels are looked up once, when the row view is inflated, so bindObject only has to set
     * text and a tag.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOExpenseType> {

        private final TextView expenseTypeNameLabel;
        private final TextView expenseTypeCodeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOExpenseType> listenerReference) {
            super(R.layout.module_expense_type_list_item, parent, listenerReference);
            expenseTypeNameLabel = itemView.findViewById(R.id.mExpenseTypeNameLabel);
            expenseTypeCodeLabel = itemView.findViewById(R.id.mExpenseTypeCodeLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOExpenseType expenseType, int position) {
            // A null name or code becomes an empty string, so a recycled row never keeps the
            // previous item's text.
            expenseTypeNameLabel.setText(expenseType.getTranslatedName() != null ? expenseType.getTranslatedName() : "");
            // The name label carries the item's realGuid as its tag, tying the row's view to its
            // record.
            expenseTypeNameLabel.setTag(expenseType.realGuid());
            // The code is bracketed and followed by two spaces; for example, code "TRV" is shown
            // as "[TRV]  ".
            expenseTypeCodeLabel.setText(expenseType.getCode() != null ? "[" + expenseType.getCode() + "]  " : "");
        }
    }
}

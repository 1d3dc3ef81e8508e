/*
 * Shows a list of DTOReason records with search turned off, each row pairing a reason's
 * description with its bracketed code. The base fragment handles loading and list behaviour. This
 * fragment supplies the DTO class and an adapter whose rows come from the nested ViewHolder, which
 * binds each reason into the sub-list item layout.
 */
package com.galderel.android.modules.salesOpportunity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class ReasonListFragment extends BaseModuleRecycleListFragment<DTOReason, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOReason, ? extends BaseRecyclerListViewHolder<DTOReason>, ListLoadingData> instantiateAdapter() {
        // The anonymous ListAdapter overrides only normal row creation and passes itself as the
        // listener, so row events go back to this adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOReason> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOReason> getDTOClass() {
        return DTOReason.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOReason> {

        private final TextView description;
        private final TextView code;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOReason> listener) {
            super(R.layout.module_opportunity_sub_list_item, parent, listener);

            // The description field holds the code view and the code field holds the label view.
            description = itemView.findViewById(R.id.mOPTCodeView);
            code = itemView.findViewById(R.id.mOPTLabelView);
        }

        @Override
        protected void bindObject(@NonNull DTOReason reason, int position) {
            // The label view gets the reason's description.
            code.setText(reason.getDescription());
            // The label view's tag keeps the record's realGuid value.
            code.setTag(reason.realGuid());
            // A code "A1" gives "[A1]  " with two trailing spaces; a null code falls to the other
            // branch, where isNotNullOrEmpty is false, leaving the text empty.
            description.setText(reason.getCode() != null ? "[" + reason.getCode() + "]  " : ("" + (StringExtensions.isNotNullOrEmpty(reason.getCode()) ? reason.getCode() : "")) + "");
        }
    }
}

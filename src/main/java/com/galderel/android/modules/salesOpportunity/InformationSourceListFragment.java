/*
 * Lists information sources, searchable by code and description. Each row shows the source's
 * description as the label and its bracketed code in the second view.
 */
package com.galderel.android.modules.salesOpportunity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class InformationSourceListFragment extends BaseModuleRecycleListFragment<DTOInformationSource, ListLoadingData> {

    @Override
    protected String[] getSearchColumns() {
        // Column names searched when a query is entered.
        return new String[]{"code", "description"};
    }

    @Override
    protected @NonNull BaseRecyclerViewWithEmptyStateAdapter<DTOInformationSource, ? extends BaseRecyclerListViewHolder<DTOInformationSource>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOInformationSource> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOInformationSource> getDTOClass() {
        return DTOInformationSource.class;
    }

    /**
     * Binds two views of the opportunity sub-list layout and leaves the right-hand view, which
     * competitors use for threat level, as inflated.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOInformationSource> {
        private final TextView description;
        private final TextView code;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOInformationSource> listener) {
            super(R.layout.module_opportunity_sub_list_item, parent, listener);

            description = itemView.findViewById(R.id.mOPTCodeView);
            code = itemView.findViewById(R.id.mOPTLabelView);
        }

        @Override
        protected void bindObject(@NonNull DTOInformationSource infoSource, int position) {
            // The label shows the description and carries the record's guid as tag.
            code.setText(infoSource.getDescription());
            code.setTag(infoSource.realGuid());
            // This view shows only "[code]" plus two spaces, or empty text when the code is null,
            // because the inner check in the else branch sees the same null code. Code "WEB" gives
            // "[WEB]  ".
            description.setText((infoSource.getCode() != null ? "[" + infoSource.getCode() + "]  " : "" + (StringExtensions.isNotNullOrEmpty(infoSource.getCode()) ? infoSource.getCode() : "")));
        }
    }
}

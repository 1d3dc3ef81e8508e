/*
 * Lists industries, searchable by external id, code and industry name, with each row showing the
 * industry name as its label and the description prefixed by a bracketed code in the second view.
 */
package com.galderel.android.modules.salesOpportunity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class IndustryListFragment extends BaseModuleRecycleListFragment<DTOIndustry, ListLoadingData> {

    @Override
    protected String[] getSearchColumns() {
        // Column names searched when a query is entered.
        return new String[]{"externalId", "code", "industryName"};
    }

    @Override
    protected @NonNull BaseRecyclerViewWithEmptyStateAdapter<DTOIndustry, ? extends BaseRecyclerListViewHolder<DTOIndustry>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOIndustry> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOIndustry> getDTOClass() {
        return DTOIndustry.class;
    }

    /**
     * Binds two views of the opportunity sub-list layout and leaves the right-hand view, which
     * competitors use for threat level, as inflated.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOIndustry> {
        private final TextView description;
        private final TextView code;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOIndustry> listener) {
            super(R.layout.module_opportunity_sub_list_item, parent, listener);

            description = itemView.findViewById(R.id.mOPTCodeView);
            code = itemView.findViewById(R.id.mOPTLabelView);
        }

        @Override
        protected void bindObject(@NonNull DTOIndustry industryCode, int position) {
            // The label shows the industry name and carries its guid as tag.
            code.setText(industryCode.getIndustryName());
            code.setTag(industryCode.realGuid());
            // A non-null code becomes "[code]" plus two spaces in front of the description. When
            // the code is null the prefix is empty, because the inner check then sees the same
            // null code. Code "IT" with description "Software" gives "[IT]  Software", and a null
            // description shows as empty.
            description.setText((industryCode.getCode() != null ? "[" + industryCode.getCode() + "]  " : "" + (StringExtensions.isNotNullOrEmpty(industryCode.getCode()) ? industryCode.getCode() : "")) + JavaUtils.getEmptyWhenNull(industryCode.getIndustryDescription()));
        }
    }
}

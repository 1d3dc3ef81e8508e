/*
 * Lists service call problem types in the shared module recycler list, with one simple row per
 * type showing its translated name and, when it has one, its code. The base fragment gets the
 * entity class from getDTOClass and the adapter from instantiateAdapter, and that adapter's row
 * factory builds the private ViewHolder; search is disabled.
 */
package com.galderel.android.modules.problemType;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class ServiceCallProblemTypeFragment extends BaseModuleRecycleListFragment<DTOServiceCallProblemType, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceCallProblemType, ? extends BaseRecyclerListViewHolder<DTOServiceCallProblemType>, ListLoadingData> instantiateAdapter() {
        // Only row creation is customized, and every normal row is a ViewHolder that reports to
        // this adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOServiceCallProblemType> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<? extends DTOServiceCallProblemType> getDTOClass() {
        return DTOServiceCallProblemType.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceCallProblemType> {

        private final TextView serviceCallProblemTypeTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
        /**
         * Both lookups run after the super constructor, so they find the views of the inflated
         * simple list item layout.
         */
        private final TextView serviceCallProblemTypeCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOServiceCallProblemType> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceCallProblemType item, int position) {
            serviceCallProblemTypeTypeView.setText(item.getTranslatedName());
            // The name view is tagged with the item's real guid.
            serviceCallProblemTypeTypeView.setTag(item.realGuid());

            // Visibility is set in both branches because recycled rows keep the state of the item
            // they showed before. A code that is null or empty hides the label, while a code such
            // as A12 shows as [A12].
            if (StringExtensions.isNotNullOrEmpty(item.getCode())) {
                serviceCallProblemTypeCodeLabel.setVisibility(View.VISIBLE);
                serviceCallProblemTypeCodeLabel.setText("[" + item.getCode() + "]");
            } else {
                serviceCallProblemTypeCodeLabel.setVisibility(View.GONE);
            }
        }
    }

}

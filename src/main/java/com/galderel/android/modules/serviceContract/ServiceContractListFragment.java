/*
 * Shows service contracts in a searchable recycler list. The base fragment loads entities of the
 * class given by getDTOClass and filters them on the columns from getSearchColumns. It then hands
 * them to the adapter built here, whose rows are bound by the private ViewHolder. Each row shows
 * the contract label, coloured grey-blue when the contract is inactive, plus its code in brackets.
 */
package com.galderel.android.modules.serviceContract;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.util.DTOServiceContractUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class ServiceContractListFragment extends BaseModuleRecycleListFragment<DTOServiceContract, ListLoadingData> {
    @Override
    protected String[] getSearchColumns() {
        // These are handed to the base list as the only columns a search term is matched against.
        return new String[]{"externalId", "code", "contractType"};
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceContract, ? extends BaseRecyclerListViewHolder<DTOServiceContract>, ListLoadingData> instantiateAdapter() {
        // An anonymous subclass of the shared ListAdapter that overrides only normal-row creation,
        // so empty-state rows still come from the base adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOServiceContract> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOServiceContract> getDTOClass() {
        return DTOServiceContract.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceContract> {
        /**
         * Both colours are resolved once per view holder from the application context, not from
         * the parent view's context.
         */
        final private int activeContractColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.default_text_color);
        final private int inactiveContractColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.blue_gray_300);
        private final TextView contractModuleNameLabel;
        private final TextView contractModuleCodeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOServiceContract> listener) {
            super(R.layout.module_service_contract_list_item, parent, listener);
            contractModuleNameLabel = itemView.findViewById(R.id.contractModuleNameLabel);
            contractModuleCodeLabel = itemView.findViewById(R.id.contractModuleCodeLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceContract model, int position) {
            contractModuleNameLabel.setText(model.getItemLabelString());
            contractModuleNameLabel.setTag(model.realGuid());
            // The activity check is delegated to the utility class, and the result only picks
            // between the two precomputed colours.
            boolean isActive = DTOServiceContractUtils.isActive(model);
            contractModuleNameLabel.setTextColor(isActive ? activeContractColor : inactiveContractColor);
            // A code of "A12" shows as "[A12]". A null or empty code yields null, which clears the
            // label so a recycled row does not keep the previous contract's code.
            String contractCode = StringExtensions.isNotNullOrEmpty(model.getCode()) ? '[' + model.getCode() + ']' : null;
            contractModuleCodeLabel.setText(contractCode);
        }
    }
}

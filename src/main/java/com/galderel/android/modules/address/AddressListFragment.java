/*
 * Lists addresses in a recycler list with search turned off. Each row shows the translated address
 * type and the address description, and it tags the description view with the address's real guid.
 */
package com.galderel.android.modules.address;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.util.DTOAddressUtilsKt;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

public class AddressListFragment extends BaseModuleRecycleListFragment<DTOAddress, ListLoadingData> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base fragment; no setup of its own.
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOAddress, ? extends BaseRecyclerListViewHolder<DTOAddress>, ListLoadingData> instantiateAdapter() {
        // Only normal rows are created here; the base adapter handles the remaining view types.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOAddress> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOAddress> getDTOClass() {
        return DTOAddress.class;
    }

    @Override
    public boolean isSearchEnabled() {
        // Turns off search for this list regardless of the base default.
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOAddress> {

        private final TextView addressModuleListTypeView;
        private final TextView addressModuleListInfoView;

        /**
         * The layout and both view ids are resolved once per holder and reused across rebinds.
         */
        protected ViewHolder(ViewGroup parentView, BaseRecyclerViewHolderListener<DTOAddress> listener) {
            super(com.sap.fsm.R.layout.module_address_list_item, parentView, listener);
            addressModuleListTypeView = itemView.findViewById(com.sap.fsm.R.id.mAddressModuleListTypeView);
            addressModuleListInfoView = itemView.findViewById(com.sap.fsm.R.id.mAddressModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOAddress dtoObj, int position) {
            addressModuleListTypeView.setText(DTOAddressUtilsKt.getTypeTranslated(dtoObj));
            addressModuleListInfoView.setText(dtoObj.pickDescription());
            // The tag is set on every bind, so a recycled row never keeps the previous address's
            // guid.
            addressModuleListInfoView.setTag(dtoObj.realGuid());
        }
    }
}

/*
 * Lists ERP errors in the shared recycler list fragment, with search turned off. The DTO class
 * tells the base fragment which records to load. The adapter makes one view holder type, which
 * inflates the ERP error row and fills in the object type, person, error date and message.
 */
package com.galderel.android.modules.erpError;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ERPErrorListFragment extends BaseModuleRecycleListFragment<DTOERPError, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOERPError, ? extends BaseRecyclerListViewHolder<DTOERPError>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter overrides only normal view holder creation and passes itself as
        // the listener, so row events go through the adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOERPError> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<? extends DTOERPError> getDTOClass() {
        return DTOERPError.class;
    }

    @Override
    public boolean isSearchEnabled() {
        // Search is turned off for this list, whatever the base fragment allows.
        return false;
    }

    /**
     * Looks up its four labels once per inflated row and refills them on each bind, so every field
     * must be set on every bind.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOERPError> {

        private final TextView erpErrorObjecTypeLabel;
        private final TextView erpErrorPersonLabel;
        private final TextView erpErrorModuleTimeLabel;
        private final TextView erpErrorMessageLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOERPError> listener) {
            super(R.layout.module_erperror_list_item, parent, listener);
            erpErrorObjecTypeLabel = itemView.findViewById(R.id.mERPErrorObjecTypeLabel);
            erpErrorPersonLabel = itemView.findViewById(R.id.mERPErrorPersonLabel);
            erpErrorModuleTimeLabel = itemView.findViewById(R.id.mERPErrorModuleTimeLabel);
            erpErrorMessageLabel = itemView.findViewById(R.id.mERPErrorMessageLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOERPError object, int position) {
            erpErrorObjecTypeLabel.setText(object.getObjectType());
            // The record's real guid is stored as the tag of the object type label, so it can be
            // read back from the row view.
            erpErrorObjecTypeLabel.setTag(object.realGuid());
            // The person label is shown when a person is set and hidden otherwise, so a reused row
            // does not keep the previous row's person.
            if (object.getPerson() != null) {
                erpErrorPersonLabel.setVisibility(View.VISIBLE);
                erpErrorPersonLabel.setText(object.getPerson().getFullName());
            } else {
                erpErrorPersonLabel.setVisibility(View.GONE);
                erpErrorPersonLabel.setText("");
            }
            // An error date of 0 counts as unset and shows empty text; any other value is
            // formatted as a date.
            erpErrorModuleTimeLabel.setText(object.getErrorDate() != 0 ? TimeUtil.getDate(object.getErrorDate()) : "");
            // The message is set on every bind, so a reused row never shows an earlier message.
            erpErrorMessageLabel.setText(object.getErrorMessage());
        }
    }
}

/*
 * Shows business partner group objects as a recycler list with search turned off. The base list
 * fragment asks instantiateAdapter for an adapter, and getDTOClass tells it which entity type to
 * list. The adapter's anonymous subclass creates one ViewHolder per normal row and passes itself
 * as that holder's listener. Each ViewHolder inflates the shared simple list item layout and, on
 * bind, fills a name view and a code label.
 */
package com.galderel.android.modules.businessPartnerGroup;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class BusinessPartnerGroupFragment extends BaseModuleRecycleListFragment<DTOBusinessPartnerGroup, ListLoadingData> {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOBusinessPartnerGroup, ? extends BaseRecyclerListViewHolder<DTOBusinessPartnerGroup>, ListLoadingData> instantiateAdapter() {
        
        // Anonymous ListAdapter subclass that supplies only the normal row holder and hands itself
        // to each holder as its listener.
        return new ListAdapter() {
            
            @Override
            protected BaseRecyclerListViewHolder<DTOBusinessPartnerGroup> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }
    
    @Override
    protected Class<DTOBusinessPartnerGroup> getDTOClass() {
        return DTOBusinessPartnerGroup.class;
    }
    
    @Override
    public boolean isSearchEnabled() {
        return false;
    }
    
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOBusinessPartnerGroup> {
        
        private final TextView groupNameView;
        private final TextView groupCodeLabel;
        
        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOBusinessPartnerGroup> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            groupNameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            groupCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }
        
        @Override
        protected void bindObject(@NonNull DTOBusinessPartnerGroup pickListGroup, int position) {
            groupNameView.setText(pickListGroup.getTranslatedName());
            // The real guid is stored as the name view's tag, so it stays attached to the row
            // view.
            groupNameView.setTag(pickListGroup.realGuid());
            
            // The code label shows only when the code has text: a code of "A1" displays as "[A1]",
            // while a null or empty code hides the label with GONE so it takes no layout space.
            // Both branches set visibility because a recycled holder may still carry the previous
            // row's state.
            if (StringExtensions.isNotNullOrEmpty(pickListGroup.getCode())) {
                groupCodeLabel.setVisibility(View.VISIBLE);
                groupCodeLabel.setText("[" + pickListGroup.getCode() + "]");
            }
            else {
                groupCodeLabel.setVisibility(View.GONE);
            }
        }
    }
}

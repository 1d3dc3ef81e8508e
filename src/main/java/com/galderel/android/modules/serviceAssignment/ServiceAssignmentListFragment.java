/*
 * Shows DTOContact records in a recycler list. The base fragment loads the items, and an anonymous
 * adapter creates one ViewHolder for each row. Each holder inflates the contact list-item layout
 * once and, on every bind, fills in the full name, the office phone and a fixed person icon. This
 * class supplies no search columns and no screen configuration.
 */
package com.galderel.android.modules.serviceAssignment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ServiceAssignmentListFragment extends BaseModuleRecycleListFragment<DTOContact, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOContact, ? extends BaseRecyclerListViewHolder<DTOContact>, ListLoadingData> instantiateAdapter() {
        // This anonymous ListAdapter passes itself to each new holder as that holder's listener.
        return new ListAdapter() {


            @Override
            protected BaseRecyclerListViewHolder<DTOContact> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }

        };
    }

    @Override
    protected Class<DTOContact> getDTOClass() {
        return DTOContact.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOContact> {

        private final TextView contactNameLabel;
        private final TextView contactCallLabel;
        private final ImageView contactImg;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOContact> listener) {
            // Each view is looked up once when the holder is built and then reused for every bind.
            super(R.layout.module_contact_list_item, parent, listener);
            contactNameLabel = itemView.findViewById(R.id.mContactNameLabel);
            contactCallLabel = itemView.findViewById(R.id.mContactCallLabel);
            contactImg = itemView.findViewById(R.id.mContactImg);
        }

        @Override
        protected void bindObject(@NonNull DTOContact data, int dataIdx) {
            contactNameLabel.setText(data.getFullName());
            // The tag holds the contact's realGuid, so the contact a row shows can be read back
            // from its name label.
            contactNameLabel.setTag(data.realGuid());
            contactCallLabel.setText(data.getOfficePhone());
            // The same drawable is set on every bind, whatever the contact data is.
            contactImg.setImageResource(R.drawable.single_person);
        }
    }
}

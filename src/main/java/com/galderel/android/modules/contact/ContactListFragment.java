/*
 * List screen for contacts. It supplies DTOContact as the DTO class and an adapter whose rows are
 * ViewHolders inflated from module_contact_list_item. Each row shows the full name, the office
 * phone and a fixed person icon. A favourite marker appears only when FavoriteManager reports the
 * contact, keyed by realGuid, as a favourite.
 */
package com.galderel.android.modules.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.FavoriteManager;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ContactListFragment extends BaseModuleRecycleListFragment<DTOContact, ListLoadingData> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class<DTOContact> getDTOClass() {
        return DTOContact.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOContact, ? extends BaseRecyclerListViewHolder<DTOContact>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter diffs items with ContactItemDiffChecker. It creates this file's
        // ViewHolder for every normal view type and passes itself as the row listener.
        return new ListAdapter(new ContactItemDiffChecker()) {

            @Override
            protected BaseRecyclerListViewHolder<DTOContact> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOContact> {

        /**
         * Field initialisers run after the super constructor returns, so itemView is already
         * inflated when these lookups happen once per holder.
         */
        private final TextView contactNameLabel = itemView.findViewById(R.id.mContactNameLabel);
        private final TextView contactCallLabel = itemView.findViewById(R.id.mContactCallLabel);
        private final ImageView contactImg = itemView.findViewById(R.id.mContactImg);
        private final ImageView contactFavImg = itemView.findViewById(R.id.contactFavImg);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOContact> listener) {
            super(R.layout.module_contact_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTOContact object, int position) {
            contactNameLabel.setText(object.getFullName());
            // The name label carries realGuid as its tag, the same key used for the favourite
            // lookup below.
            contactNameLabel.setTag(object.realGuid());
            contactCallLabel.setText(object.getOfficePhone());
            contactImg.setImageResource(R.drawable.single_person);

            final boolean isFav = FavoriteManager.getInstance().isFavorite(DTOContact.class, object.realGuid());
            // GONE rather than INVISIBLE frees the marker's space on non-favourite rows. Setting
            // it on every bind keeps recycled rows from showing a stale marker.
            contactFavImg.setVisibility(isFav ? View.VISIBLE : View.GONE);
        }

    }
}

/*
 * Recycler list of attachments. Each row shows a fixed attachment icon, the description and the
 * type, and a tap opens the detail intent built from that attachment. List clicks are allowed and
 * search is turned off.
 */
package com.galderel.android.modules.attachment;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class AttachmentListFragment extends BaseModuleRecycleListFragment<DTOAttachment, ListLoadingData> {

    @Override
    protected Class<DTOAttachment> getDTOClass() {
        return DTOAttachment.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOAttachment, ? extends BaseRecyclerListViewHolder<DTOAttachment>, ListLoadingData> instantiateAdapter() {
        // An anonymous ListAdapter whose only change is to supply this file's ViewHolder for
        // normal rows.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOAttachment> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    public void onItemClicked(@Nullable DTOAttachment item, int position) {
        // A null item is ignored, so no activity is started.
        if (item != null) {
            startActivity(DTOAttachmentUtilsKt.getAttachmentDetailsIntent(item));
        }
    }

    @Override
    protected boolean isListClickAllowed() {
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOAttachment> {

        private final ImageView attachmentImg;
        private final TextView attachmentNameLabel;
        private final TextView attachmentTypeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOAttachment> listener) {
            // The row layout must contain the three ids looked up below.
            super(R.layout.module_attachment_list_item, parent, listener);
            this.attachmentImg = itemView.findViewById(R.id.mAttachmentImg);
            this.attachmentNameLabel = itemView.findViewById(R.id.mAttachmentNameLabel);
            this.attachmentTypeLabel = itemView.findViewById(R.id.mAttachmentTypeLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOAttachment obj, int position) {
            // Every row gets the same icon whatever the attachment type; no thumbnail is loaded
            // here.
            attachmentImg.setImageResource(R.drawable.attachments);
            attachmentNameLabel.setText(obj.getDescription());
            attachmentTypeLabel.setText(obj.getType());
            // store the attachment guid on the name label
            attachmentNameLabel.setTag(obj.realGuid());
        }

    }
}

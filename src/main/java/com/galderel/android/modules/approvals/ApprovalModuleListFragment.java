/*
 * Lists approvals in a recycler view with no divider and no search. Each row shows an icon chosen
 * by decision status, the business partner name, a description built from code and subject, and
 * the issue date. The adapter creates one ViewHolder per row and passes itself as the holder's
 * listener. Each holder builds its own map from status name to drawable when it is created, then
 * looks up the row's status in that map on every bind.
 */
package com.galderel.android.modules.approvals;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.ApprovalDecisionStatusType;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.util.LinkedHashMap;

public class ApprovalModuleListFragment extends BaseModuleRecycleListFragment<DTOApproval, ListLoadingData> {

    @Override
    protected Class<DTOApproval> getDTOClass() {
        return DTOApproval.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOApproval, ? extends BaseRecyclerListViewHolder<DTOApproval>, ListLoadingData> instantiateAdapter() {
        // Anonymous adapter that only supplies the row holder; everything else comes from
        // ListAdapter.
        return new ListAdapter(){
            @Override
            protected BaseRecyclerListViewHolder<DTOApproval> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {}

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOApproval> {
        private final ImageView approvalTypeImage;
        private final TextView approvalBPNameText;
        private final TextView approvalDescriptionText;
        private final TextView approvalDateText;
        /**
         * Keyed by decision status name; only lookups by key are made on it.
         */
        private LinkedHashMap<String, Drawable> mResourceMapApprovals;

        /**
         * The status icon map is built before the row views are looked up; both happen once per
         * holder, not once per bind.
         */
        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOApproval> listener) {
            super(R.layout.approval_module_activity_fragment_list, parent, listener);
            initializeResourceMap();
            approvalTypeImage = itemView.findViewById(R.id.approval_module_fragment_list_image);
            approvalBPNameText = itemView.findViewById(R.id.approval_module_fragment_list_bp_name_text);
            approvalDescriptionText = itemView.findViewById(R.id.approval_module_fragment_list_description_text);
            approvalDateText = itemView.findViewById(R.id.approval_module_fragment_list_time_text);
        }

        private static Drawable getDrawable(int resourceId) {
            // Loads the drawable with NONE for both drawable modes.
            return DrawableProvider.getInstance().getDrawable(resourceId, DrawableProvider.DrawableMode.NONE, DrawableProvider.DrawableMode.NONE);
        }

        private void initializeResourceMap(){
            mResourceMapApprovals = new LinkedHashMap<>();
            mResourceMapApprovals.put(ApprovalDecisionStatusType.APPROVED.name(), getDrawable(com.galderel.coresuitemobile.R.drawable.approval_approved));
            mResourceMapApprovals.put(ApprovalDecisionStatusType.APPROVED_CLOSED.name(), getDrawable(com.galderel.coresuitemobile.R.drawable.approval_approved_closed));
            // CANCELLED and DECLINED_CLOSED share one icon, so these two statuses look the same in
            // the list.
            mResourceMapApprovals.put(ApprovalDecisionStatusType.CANCELLED.name(), getDrawable(com.galderel.coresuitemobile.R.drawable.approval_decline_closed));
            mResourceMapApprovals.put(ApprovalDecisionStatusType.DECLINED.name(), getDrawable(com.galderel.coresuitemobile.R.drawable.approval_declined));
            mResourceMapApprovals.put(ApprovalDecisionStatusType.DECLINED_CLOSED.name(), getDrawable(com.galderel.coresuitemobile.R.drawable.approval_decline_closed));
            mResourceMapApprovals.put(ApprovalDecisionStatusType.PENDING.name(), getDrawable(com.galderel.coresuitemobile.R.drawable.approval_pending));
        }

        private Drawable getApprovalImageType(String key) {
            // Returns null for a status that is not in the map, including a null status, and the
            // null clears the row's icon.
            return (mResourceMapApprovals != null && !mResourceMapApprovals.isEmpty())? mResourceMapApprovals.get(key) : null;
        }

        @Override
        protected void bindObject(@NonNull DTOApproval approval, int position) {
            approvalTypeImage.setImageDrawable(getApprovalImageType(approval.getDecisionStatus()));

            // Shows an empty name when there is no business partner. The tag keeps the approval's
            // guid on this text view.
            approvalBPNameText.setText((approval.getBusinessPartner() == null)? "" : approval.getBusinessPartner().getName());
            approvalBPNameText.setTag(approval.realGuid());

            // The code goes in brackets, then the subject. Code A1 with subject Travel gives "[A1]
            // Travel"; a code alone gives "[A1] " with a trailing space; neither gives an empty
            // description.
            StringBuilder description = new StringBuilder();
            if (approval.getCode() != null) {
                description.append("[").append(approval.getCode()).append("] ");
            }
            if (approval.getSubject() != null) {
                description.append(approval.getSubject());
            }

            approvalDescriptionText.setText(description.toString());
            // Issue date formatted by TimeUtil.getDate.
            approvalDateText.setText(TimeUtil.getDate(approval.getIssueDate()));
        }
    }
}

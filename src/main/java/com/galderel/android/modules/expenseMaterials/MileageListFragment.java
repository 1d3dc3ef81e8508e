/*
 * Shows mileage records in a recycler list with search turned off. The adapter only supplies the
 * row holder. Each row is filled from the record: its type icon, a chargeable marker, distance,
 * date, from-to text and approval status.
 */
package com.galderel.android.modules.expenseMaterials;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.util.DTOMileageUtilsKt;
import com.galderel.android.modules.expenseMaterials.utils.ApprovalStatusLabelHandlerKt;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class MileageListFragment extends BaseModuleRecycleListFragment<DTOMileage, ListLoadingData> {

    @Override
    protected Class<DTOMileage> getDTOClass() {
        return DTOMileage.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOMileage, ? extends BaseRecyclerListViewHolder<DTOMileage>, ListLoadingData> instantiateAdapter() {
        // Loading is left to the base ListAdapter, and this subclass only builds rows.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOMileage> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOMileage> {

        private final ImageView mileageModuleListIcon;
        private final ImageView chargeableMaterialIndicator;
        private final TextView mileageModuleDistanceLabel;
        private final TextView mileageModuleTimeTextView;
        private final TextView mileageFromToLabel;
        private final TextView approvalStatus;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOMileage> listener) {
            // Each view is looked up once per holder and reused for every record bound to that
            // holder.
            super(R.layout.module_mileage_list_item, parent, listener);
            mileageModuleListIcon = itemView.findViewById(R.id.chargeableObjectImage);
            chargeableMaterialIndicator = itemView.findViewById(R.id.chargeableIndicator);
            mileageModuleDistanceLabel = itemView.findViewById(R.id.mMileageModuleDistanceLabel);
            mileageModuleTimeTextView = itemView.findViewById(R.id.mMileageModuleTimeTextView);
            mileageFromToLabel = itemView.findViewById(R.id.mMileageFromToLabel);
            approvalStatus = itemView.findViewById(R.id.approval_status);
        }

        @Override
        protected void bindObject(@NonNull DTOMileage object, int position) {
            mileageModuleListIcon.setImageResource(object.pickTypeDrawableID());

            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // a record is chargeable. Holders are recycled, so the visibility is set again on
            // every bind.
            if (object.canBeChargeable()) {
                chargeableMaterialIndicator.setVisibility(View.VISIBLE);
                chargeableMaterialIndicator.setImageResource(R.drawable.chargeable);
            } else {
                chargeableMaterialIndicator.setVisibility(View.INVISIBLE);
            }

            mileageModuleDistanceLabel.setText(DTOMileageUtilsKt.getDistanceDescription(object.getDistance(), object.getDistanceUnit(), 2));

            // Only positive timestamps are formatted, and a date of zero or below shows as an
            // empty string.
            mileageModuleTimeTextView.setText(object.getDate() > 0 ? TimeUtil.getDate(object.getDate()) : "");
            mileageFromToLabel.setText(object.fetchFromToDes());
            // The label is tagged with the record's real guid, so code that reads the view tag can
            // tell which record the row shows.
            mileageFromToLabel.setTag(object.realGuid());
            ApprovalStatusLabelHandlerKt.setupApprovalStatusLabel(approvalStatus, object.pickApprovalDecisionStatus());
        }
    }
}

/*
 * Shows materials as a recycler list with search turned off. The fragment names DTOMaterial as its
 * entity class and supplies an adapter whose normal rows come from the nested ViewHolder. That
 * holder looks up its row views once, then fills them for each item in bindObject: the icon, the
 * chargeable marker, the quantity with its unit, the date and the item's description.
 */
package com.galderel.android.modules.expenseMaterials;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class MaterialListFragment extends BaseModuleRecycleListFragment<DTOMaterial, ListLoadingData> {

    @Override
    protected Class<DTOMaterial> getDTOClass() {
        return DTOMaterial.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOMaterial, ? extends BaseRecyclerListViewHolder<DTOMaterial>, ListLoadingData> instantiateAdapter() {
        // Only normal row creation is overridden here; everything else the adapter does is
        // inherited from ListAdapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOMaterial> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOMaterial> {

        private final ImageView materialModuleListIcon;
        private final ImageView chargeableMaterialIndicator;
        private final TextView materialModuleQuantityLabel;
        private final TextView materialModuleTimeTextView;
        private final TextView materialItemLabel;

        /**
         * Each child view is looked up once here, so bindObject can reuse the same references
         * every time the holder is recycled.
         */
        protected ViewHolder(ViewGroup parent,
                             BaseRecyclerViewHolderListener<DTOMaterial> baseRecyclerViewHolderListener) {
            super(R.layout.module_material_list_item, parent, baseRecyclerViewHolderListener);

            materialModuleListIcon = itemView.findViewById(R.id.chargeableObjectImage);
            chargeableMaterialIndicator = itemView.findViewById(R.id.chargeableIndicator);
            materialModuleQuantityLabel = itemView.findViewById(R.id.mMaterialModuleQuantityLabel);
            materialModuleTimeTextView = itemView.findViewById(R.id.mMaterialModuleTimeTextView);
            materialItemLabel = itemView.findViewById(R.id.reserved_material_item);
        }

        /**
         * Every branch either sets or clears its view, because a recycled holder would otherwise
         * keep text or visibility from the material it showed before.
         */
        @Override
        protected void bindObject(@NonNull final DTOMaterial materialDTO, final int position) {
            materialModuleListIcon.setImageResource(R.drawable.material);

            // INVISIBLE rather than GONE keeps the indicator's space in the row whether or not the
            // material can be chargeable.
            if (materialDTO.canBeChargeable()) {
                chargeableMaterialIndicator.setVisibility(View.VISIBLE);
                chargeableMaterialIndicator.setImageResource(R.drawable.chargeable);
            } else {
                chargeableMaterialIndicator.setVisibility(View.INVISIBLE);
            }

            if (materialDTO.getQuantity() != null) {
                String decimalQuantityString = Language.trans(R.string.Material_Details_Quantitiy_L);
                // The text is the translated quantity label, then a colon and a space, then the
                // quantity formatted together with the item's unit.
                String textQuantity = decimalQuantityString + ": " + MaterialBookingQuantityHandler.formatQuantityWithUnit(
                        materialDTO.getQuantity(),
                        materialDTO.getItem()
                );
                materialModuleQuantityLabel.setText(textQuantity);
            } else {
                materialModuleQuantityLabel.setText(null);
            }
            // The tag is set to the material's realGuid even when the quantity text has just been
            // cleared.
            materialModuleQuantityLabel.setTag(materialDTO.realGuid());

            // A date of zero or below counts as unset and leaves the time text empty.
            String timeText = materialDTO.getDate() > 0 ? TimeUtil.getDate(materialDTO.getDate()) : "";
            materialModuleTimeTextView.setText(timeText);

            if (materialDTO.getItem() != null) {
                materialItemLabel.setText(materialDTO.getItem().fetchDetailDescribe());
            } else {
                materialItemLabel.setText(null);
            }
        }

    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

}

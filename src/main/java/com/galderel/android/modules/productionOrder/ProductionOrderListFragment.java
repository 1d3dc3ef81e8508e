/*
 * Lists production orders in the shared module recycler list, and each row shows the ordered
 * item's name, the order date, a bracketed code, a status text and a fixed icon. The base fragment
 * takes the entity class from getDTOClass and its adapter from instantiateAdapter, whose row
 * factory creates the private ViewHolder bound to the production order list item layout.
 */
package com.galderel.android.modules.productionOrder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ProductionOrderListFragment extends BaseModuleRecycleListFragment<DTOProductionOrder, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOProductionOrder, ? extends BaseRecyclerListViewHolder<DTOProductionOrder>, ListLoadingData> instantiateAdapter() {
        // Only the normal row factory is overridden, and each row uses this adapter as its
        // listener.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOProductionOrder> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOProductionOrder> getDTOClass() {
        return DTOProductionOrder.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOProductionOrder> {

        /**
         * These field initializers run after the super constructor, so each lookup searches the
         * inflated production order list item.
         */
        private final ImageView productionOrderModuleListIcon = itemView.findViewById(R.id.mProductionOrderModuleListIcon);
        private final TextView productionOrderModuleItemTextView = itemView.findViewById(R.id.mProductionOrderModuleItemTextView);
        private final TextView productionOrderModuleTimeTextView = itemView.findViewById(R.id.mProductionOrderModuleTimeTextView);
        private final TextView productionOrderCodeLabel = itemView.findViewById(R.id.mProductionOrderCodeLabel);
        private final TextView productionOrderModuleStatusTextView = itemView.findViewById(R.id.mProductionOrderModuleStatusTextView);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOProductionOrder> listener) {
            super(R.layout.module_production_order_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull final DTOProductionOrder item, int position) {
            final DTOItemData dtoItemData = item.getItem();
            // An order without item data gets an empty name; otherwise Language.trans picks from
            // the name translations, with the plain name as the fallback.
            productionOrderModuleItemTextView.setText(dtoItemData == null ? "" : Language.trans(dtoItemData.getNameTranslations(), dtoItemData.getName()));
            productionOrderModuleItemTextView.setTag(item.realGuid());
            productionOrderModuleTimeTextView.setText(TimeUtil.getDate(item.getOrderDate()));
            // Only null is checked here, so an empty code renders as [] and a code of 42 renders
            // as [42]. The label is never hidden, only given empty text.
            productionOrderCodeLabel.setText(item.getCode() != null? "[" + item.getCode() + "]" : "");
            productionOrderModuleStatusTextView.setText(item.pickStatusTransformation());
            // The icon is set on every bind to the same production order drawable.
            productionOrderModuleListIcon.setImageResource(R.drawable.production_order);
        }
    }
}

/*
 * Shows shipping types as a plain list without search. The adapter builds each row from the simple
 * list item layout. Each row puts the type's name in one text view and its code, if there is one,
 * in brackets in the other.
 */
package com.galderel.android.modules.shippingType;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class ShippingTypeFragment extends BaseModuleRecycleListFragment<DTOShippingType, ListLoadingData> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<DTOShippingType> getDTOClass() {
        return DTOShippingType.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOShippingType, ? extends BaseRecyclerListViewHolder<DTOShippingType>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter only supplies the row holder and passes itself in as the holder's
        // listener.
        return new ListAdapter() {
            @NonNull
            @Override
            protected BaseRecyclerListViewHolder<DTOShippingType> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Static because it needs nothing from the fragment; its two text views are looked up once per
     * holder and reused on every bind.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOShippingType> {

        private final TextView shippingTypeTypeView;
        private final TextView shippingTypeCodeLabel;

        protected ViewHolder(@NonNull ViewGroup viewGroup, @Nullable BaseRecyclerViewHolderListener<DTOShippingType> listener) {
            super(R.layout.module_simple_list_item, viewGroup, listener);
            shippingTypeTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            shippingTypeCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOShippingType object, int index) {
            shippingTypeTypeView.setText(object.getName());
            shippingTypeTypeView.setTag(object.realGuid());
            // A code of "B2" shows as "[B2]". A null or empty code hides the label with INVISIBLE,
            // which keeps its space in the layout, unlike GONE.
            if (StringExtensions.isNotNullOrEmpty(object.getCode())) {
                shippingTypeCodeLabel.setVisibility(View.VISIBLE);
                shippingTypeCodeLabel.setText("[" + object.getCode() + "]");
            } else {
                shippingTypeCodeLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

}

/*
 * Configures the shared module list fragment for service call types: the entity class it loads,
 * the columns the search looks in, and an adapter that creates this file's row holder. Rows use
 * the simple list item layout, show only the type's detail label and keep the type's guid as the
 * tag of the name view. Loading and searching come from BaseModuleRecycleListFragment.
 */
package com.galderel.android.modules.callType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

/**
 * Lists service call types, for the service call type picker.
 */
public class ServiceCallTypeFragment extends BaseModuleRecycleListFragment<DTOServiceCallType, ListLoadingData> {

    @Override
    protected String[] getSearchColumns() {
        // A type can be found by its code as well as by its name.
        return new String[]{"name", "code"};
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceCallType, ? extends BaseRecyclerListViewHolder<DTOServiceCallType>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOServiceCallType> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // The adapter itself is the holder's listener, so row clicks go through the
                // adapter to the base fragment.
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOServiceCallType> getDTOClass() {
        return DTOServiceCallType.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceCallType> {

        private final TextView nameView;
        private final TextView infoView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOServiceCallType> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            nameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            infoView = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceCallType dto, int position) {
            // The object's detail label is its name in lists and pickers.
            String label = IDescriptor.getDetailLabel(dto);
            // A null label sets empty text, so a recycled row never keeps the previous type's
            // name.
            nameView.setText(label != null ? label : "");
            // The guid sits on the view, so code that has only the row view can still tell which
            // type it shows.
            nameView.setTag(dto.realGuid());
            // Hidden on every bind, so every row stays a single line even when recycled.
            infoView.setVisibility(View.GONE);
        }
    }
}

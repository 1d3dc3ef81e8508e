/*
 * Plugs opportunity categories into the shared module list fragment: it names the entity class,
 * limits the search to the name column and supplies an adapter with one row holder. Each row shows
 * only the category's detail label on a single line, with the category's guid stored as the tag of
 * the name view. The base fragment does the loading, searching and click handling.
 */
package com.galderel.android.modules.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

/**
 * Lists opportunity categories, for the category picker.
 */
public class CategoryListFragment extends BaseModuleRecycleListFragment<DTOCategory, ListLoadingData> {

    @Override
    protected String[] getSearchColumns() {
        // Only the name is searched; a category's other columns never match the search text.
        return new String[]{"name"};
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOCategory, ? extends BaseRecyclerListViewHolder<DTOCategory>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOCategory> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // Passing the adapter as the listener sends row clicks back through it to the
                // fragment.
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOCategory> getDTOClass() {
        return DTOCategory.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOCategory> {

        private final TextView nameView;
        private final TextView infoView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOCategory> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            nameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            infoView = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOCategory dto, int position) {
            // The object's detail label is its name in lists and pickers.
            String label = IDescriptor.getDetailLabel(dto);
            // A missing label becomes empty text instead of leaving a recycled row's old name.
            nameView.setText(label != null ? label : "");
            // Lets code that holds only the row view find the category it shows.
            nameView.setTag(dto.realGuid());
            // The second line of the shared layout is never used for categories.
            infoView.setVisibility(View.GONE);
        }
    }
}

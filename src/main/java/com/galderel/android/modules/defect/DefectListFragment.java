/*
 * Lists defects in two-line rows, with the location code above the location description. Each row
 * tap opens DefectDetailContainer.
 */
package com.galderel.android.modules.defect;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.DoubleLineRecyclerViewHolder;

public class DefectListFragment extends BaseModuleRecycleListFragment<DTODefect, ListLoadingData> {

    private static class ViewHolder extends DoubleLineRecyclerViewHolder<DTODefect> {

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTODefect> listener) {
            super(parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTODefect dto, int adapterPosition) {
            // Only location fields are shown, although the search also covers the type columns.
            firstLine.setText(dto.getLocationCode());
            secondLine.setText(dto.getLocationDescription());
        }
    }

    @Override
    protected String[] getSearchColumns() {
        // Type code and type text are searchable, so a defect can be found by a value that its row
        // does not display.
        return new String[] {"typeCode", "typeText", "locationCode", "locationDescription"};
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTODefect, ? extends BaseRecyclerListViewHolder<DTODefect>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter supplies only the view holder and leaves loading to the base list
        // adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTODefect> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTODefect> getDTOClass() {
        return DTODefect.class;
    }

    @Override
    protected Class<DefectDetailContainer> getDetailContainer() {
        return DefectDetailContainer.class;
    }

    @Override
    protected boolean startDetailsActivityOnItemClick() {
        // True makes item taps start the detail activity named by getDetailContainer.
        return true;
    }
}

/*
 * Lists time tasks with search turned off. Each row uses the simple list-item layout, shows the
 * task's translated name and keeps the record's guid as the view tag.
 */
package com.galderel.android.modules.timeTask;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class TimeTaskListFragment extends BaseModuleRecycleListFragment<DTOTimeTask, ListLoadingData> {

    @Override
    protected Class<DTOTimeTask> getDTOClass() {
        return DTOTimeTask.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOTimeTask, ? extends BaseRecyclerListViewHolder<DTOTimeTask>, ListLoadingData> instantiateAdapter() {
        // The anonymous ListAdapter overrides only normal-row creation. It passes itself as the
        // holder's listener, so row events flow back through the adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOTimeTask> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOTimeTask> {

        private final TextView groupNameView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOTimeTask> listener) {
            super(R.layout.module_simple_list_item, parent, listener);

            // Only the type view of the shared simple layout is looked up; the info view stays as
            // the layout defines it.
            groupNameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
        }

        @Override
        protected void bindObject(@NonNull DTOTimeTask dto, int position) {
            // The translated name is shown rather than the raw name used in the subtask list. The
            // guid tag ties the row's view to its record.
            groupNameView.setText(dto.getTranslatedName());
            groupNameView.setTag(dto.realGuid());
        }

    }

}

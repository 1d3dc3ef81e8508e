/*
 * Lists time subtasks with search turned off. Each row uses the simple list-item layout, shows the
 * subtask's name and keeps the record's guid as the view's tag.
 */
package com.galderel.android.modules.timeSubTask;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class TimeSubTaskListFragment extends BaseModuleRecycleListFragment<DTOTimeSubTask, ListLoadingData> {

    @Override
    protected Class<DTOTimeSubTask> getDTOClass() {
        return DTOTimeSubTask.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOTimeSubTask, ? extends BaseRecyclerListViewHolder<DTOTimeSubTask>, ListLoadingData> instantiateAdapter() {
        // The anonymous ListAdapter supplies only row creation. It hands itself to each ViewHolder
        // as the listener, so row events go back through the adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOTimeSubTask> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOTimeSubTask> {

        private final TextView groupNameView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOTimeSubTask> listener) {
            super(R.layout.module_simple_list_item, parent, listener);

            // Only the type view of the simple layout is bound here; the info view in that layout
            // is not touched by this holder.
            groupNameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
        }

        @Override
        protected void bindObject(@NonNull DTOTimeSubTask dto, int position) {
            // The raw name is passed straight to setText without a null check, unlike the time
            // project list, which replaces a null name with an empty string.
            groupNameView.setText(dto.getName());
            groupNameView.setTag(dto.realGuid());
        }
    }
}

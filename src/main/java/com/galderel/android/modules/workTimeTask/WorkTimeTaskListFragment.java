/*
 * Shows work-time task records in a recycler list whose rows display each task's translated name.
 * The adapter is an anonymous subclass that builds a ViewHolder per row. Before the adapter is
 * returned, a fixed header row labelled with the presence string is added when the presence-block
 * UI permission is absent. In that case the list's empty-state view is also hidden and detached.
 * Search is turned off for this list.
 */
package com.galderel.android.modules.workTimeTask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.RecyclerViewWithEmptyState;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.recycler.HeaderData;
import com.sap.fsm.R;

public class WorkTimeTaskListFragment extends BaseModuleRecycleListFragment<DTOWorkTimeTask, ListLoadingData> {

    @Override
    protected Class<DTOWorkTimeTask> getDTOClass() {
        return DTOWorkTimeTask.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOWorkTimeTask, ? extends BaseRecyclerListViewHolder<DTOWorkTimeTask>, ListLoadingData> instantiateAdapter() {
        // The anonymous subclass only supplies the row view holder; the adapter itself is passed
        // as the holder's listener.
        ListAdapter listAdapter = new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOWorkTimeTask> onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
                return new ViewHolder(viewGroup, this);
            }
        };
        // The adapter is decorated before it goes back to the base class, so the optional header
        // is already in it.
        onExtendListView(listAdapter);
        return listAdapter;
    }

    private void onExtendListView(ListAdapter listAdapter) {
        // The presence header is added only when the user lacks this permission; with it, the list
        // shows just the loaded tasks.
        if (!DTOWorkTime.hasUIPermissionBlockWorkTimePresence()) {
            RecyclerViewWithEmptyState listView = getRecyclerView();
            // getRecyclerView can return null here, so the empty view is looked up only when a
            // list view exists.
            View emptyView = listView == null ? null : listView.getEmptyView();
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                // The empty state is hidden and removed because the list will always hold at least
                // the header row.
                listView.setEmptyView(null, null);
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The header reuses the task row layout so it looks like a task entry; it is inflated
            // without a parent.
            View view = inflater.inflate(R.layout.module_worktimetask_list_item, null);
            TextView tvName = view.findViewById(R.id.mWorkTimeTaskName);
            tvName.setText(R.string.WorkTime_Presence_L);
            listAdapter.addHeader(new HeaderData(view, true, null));
        }
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOWorkTimeTask> {

        private final TextView workTimeTaskName;

        protected ViewHolder(ViewGroup parentView, BaseRecyclerViewHolderListener<DTOWorkTimeTask> listener) {
            super(R.layout.module_worktimetask_list_item, parentView, listener);
            workTimeTaskName = itemView.findViewById(R.id.mWorkTimeTaskName);
        }

        @Override
        protected void bindObject(@NonNull DTOWorkTimeTask value, int index) {
            workTimeTaskName.setText(value.getTranslatedName());
            // The tag carries the task's real GUID so code that reads the view can find the record
            // behind it.
            workTimeTaskName.setTag(value.realGuid());
        }
    }

    @Override
    public boolean isSearchEnabled() {
        // Search is disabled for this list regardless of the base class default.
        return false;
    }
}

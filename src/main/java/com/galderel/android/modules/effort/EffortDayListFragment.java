package com.galderel.android.modules.effort;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.util.Calendar;

/**
 * The efforts of today, newest start first: per effort its task, the object it is booked on and
 * its working time and duration.
 */
public class EffortDayListFragment extends BaseModuleRecycleListFragment<DTOTimeEffort, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String filter = getFilterData().getFilterExpression();
        final String dayFilter = getTodayFilter();
        setFilterExpression(JavaUtils.isNotNullNorEmptyString(filter) ? "(" + filter + ") AND " + dayFilter : dayFilter);
        setSortExpression("startDateTime DESC");
        onPrepareSearchStmt(null);
    }

    /**
     * Efforts that start between the beginning of today and the beginning of tomorrow.
     */
    @NonNull
    private static String getTodayFilter() {
        final Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        final long dayStart = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return "startDateTime >= " + dayStart + " AND startDateTime < " + day.getTimeInMillis();
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {
        // do nothing
    }

    @Override
    protected Class<DTOTimeEffort> getDTOClass() {
        return DTOTimeEffort.class;
    }

    @Override
    protected void onRefreshContent() {
        super.onRefreshContent();
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected @NonNull
    BaseRecyclerViewWithEmptyStateAdapter<DTOTimeEffort, ? extends BaseRecyclerListViewHolder<DTOTimeEffort>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter(new TimeRunnableDiffChecker()) {
            @Override
            protected BaseRecyclerListViewHolder<DTOTimeEffort> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new DayViewHolder(parent, this);
            }

            @Nullable
            @Override
            public DTOTimeEffort updateListItem(@Nullable DTOTimeEffort dto) {
                // Resolved while loading, so binding does not read the database.
                DTOTimeEffort effort = super.updateListItem(dto);
                if (effort != null) {
                    effort.fetchObjectListNameDes();
                    IDescriptor.getDetailLabel(effort.getTask());
                }
                return effort;
            }
        };
    }

    private static class DayViewHolder extends BaseRecyclerListViewHolder<DTOTimeEffort> {

        private final TextView taskLabel;
        private final TextView durationLabel;
        private final ImageView objectImage;
        private final TextView objectNameLabel;
        private final TextView workTimeLabel;

        DayViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOTimeEffort> listener) {
            super(R.layout.module_effort_day_list_item, parent, listener);
            taskLabel = itemView.findViewById(R.id.effort_task_label);
            durationLabel = itemView.findViewById(R.id.mEffortDayDurationLabel);
            objectImage = itemView.findViewById(R.id.mEffortDayImg);
            objectNameLabel = itemView.findViewById(R.id.mEffortDayObjectNameLabel);
            workTimeLabel = itemView.findViewById(R.id.mEffortDayWorkTimeLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOTimeEffort effort, int position) {
            taskLabel.setText(IDescriptor.getDetailLabel(effort.getTask()));
            objectNameLabel.setText(effort.fetchObjectListNameDes());
            objectImage.setImageResource(effort.resolveObjectTypeImageRes());
            durationLabel.setText(TimeUtil.toHHMMFromMillis(effort.fetchWorkTime()));
            workTimeLabel.setText(effort.getWorkTimeIntervalString());
        }
    }
}

/*
 * Narrows the effort list to today. When the fragment is created, it combines a start-time range
 * with any filter it already has, sorts by start time descending and prepares the search again.
 * DayViewHolder binds each row in the day layout. The day range is computed once, in onCreate.
 */
package com.galderel.android.modules.effort;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.sap.fsm.R;

import java.util.Calendar;

/**
 * The efforts of today, newest start first: per effort its task, the object it is booked on and
 * its working time and duration; otherwise the effort list.
 */
public class EffortDayListFragment extends EffortListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String filter = getFilterData().getFilterExpression();
        final String dayFilter = getTodayFilter();
        // An existing filter is wrapped in parentheses before AND, so an OR inside it cannot widen
        // the day range. For example, "a OR b" becomes "(a OR b) AND startDateTime >= …". A null
        // or empty filter gives the day range alone.
        setFilterExpression(JavaUtils.isNotNullNorEmptyString(filter) ? "(" + filter + ") AND " + dayFilter : dayFilter);
        setSortExpression("startDateTime DESC");
        // Prepared again so that the new filter and sort take effect.
        onPrepareSearchStmt(null);
    }

    /**
     * Efforts that start between the beginning of today and the beginning of tomorrow.
     */
    @NonNull
    private static String getTodayFilter() {
        // Calendar.getInstance uses the device's default time zone, so "today" means the local
        // day.
        final Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        final long dayStart = day.getTimeInMillis();
        // Adding a calendar day rather than 24 hours keeps the end at the next local midnight even
        // across a daylight-saving change. The end is exclusive, so an effort starting exactly at
        // next midnight counts as tomorrow's.
        day.add(Calendar.DAY_OF_MONTH, 1);
        return "startDateTime >= " + dayStart + " AND startDateTime < " + day.getTimeInMillis();
    }

    @Override
    protected BaseRecyclerListViewHolder<DTOTimeEffort> createRowViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOTimeEffort> listener) {
        // Day rows use DayViewHolder instead of the base effort row holder.
        return new DayViewHolder(parent, listener);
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
            // The task line shows the task's detail label from IDescriptor.
            taskLabel.setText(IDescriptor.getDetailLabel(effort.getTask()));
            objectNameLabel.setText(effort.fetchObjectListNameDes());
            objectImage.setImageResource(effort.resolveObjectTypeImageRes());
            // The work time is in milliseconds and shown as hours and minutes, e.g. 5,400,000 ms
            // is 1 h 30 min.
            durationLabel.setText(TimeUtil.toHHMMFromMillis(effort.fetchWorkTime()));
            // The start-to-end interval text of the effort.
            workTimeLabel.setText(effort.getWorkTimeIntervalString());
        }
    }
}

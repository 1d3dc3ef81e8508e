/*
 * Fills the shared journal row with one work-time entry: a fixed work-time icon, the entry's task
 * text, its duration clipped to the holder's current day, and its remarks.
 */
package com.galderel.android.modules.journal.holders;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.util.JournalUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.sap.fsm.R;

public class JournalWorkTimeViewHolder extends JournalListViewHolder {

    public JournalWorkTimeViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<Persistent> listener, long currentDayStart) {
        super(parent, listener, currentDayStart);
    }

    @Override
    protected void bindObject(@NonNull Persistent data, int position) {

        DTOWorkTime item = (DTOWorkTime) data;
        imageView.setImageResource(R.drawable.worktime);
        titleTextView.setText(item.fetchTaskNameDescription());
        // Durations are clipped to the holder's current day, as in the other entry rows.
        durationTextView.setText(TimeUtil.toHHMMFromMillisNoSpace(JournalUtils.calculateDurationInDay(item, getCurrentDayStart())));
        durationTextView.setTag(item.realGuid());
        // No service call is shown for work time. Clearing the field stops a recycled row from
        // showing an earlier entry's code.
        serviceCallIdTextView.setText(null);
        descriptionTextView.setText(item.getRemarks());
    }
}

/*
 * Renders the journal's summary row with four booked-time totals (total, effort, mileages and work
 * time), each formatted as hours and minutes. Unlike the entry rows, it is filled through bindData
 * with a JournalTimeData. The adapter's bindObject hook does nothing here, so whoever creates or
 * reuses this holder must call bindData to put values on screen. The constructor also decorates
 * three labels with small, tinted icons.
 */
package com.galderel.android.modules.journal.holders;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.JournalTimeData;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.sap.fsm.R;

public class JournalSummaryViewHolder extends BaseRecyclerListViewHolder<Persistent> {
    private final CustomFontTextView totalTimeBookedTextView;
    private final CustomFontTextView effortTimeBookedTextView;
    private final CustomFontTextView mileagesTimeBookedTextView;
    private final CustomFontTextView workTimeBookedTextView;

    public JournalSummaryViewHolder(ViewGroup parent) {
        // No listener is passed, so this row has nothing to report clicks to.
        super(R.layout.journal_summary_line, parent, null);

        totalTimeBookedTextView = itemView.findViewById(R.id.totalWorkingTime);
        effortTimeBookedTextView = itemView.findViewById(R.id.effortWorkingTime);
        mileagesTimeBookedTextView = itemView.findViewById(R.id.mileagesWorkingTime);
        workTimeBookedTextView = itemView.findViewById(R.id.workTimeBooked);

        // The size and tint are read once and shared by all three label icons, so the icons render
        // alike.
        Resources resources = itemView.getContext().getResources();
        int iconSize = resources.getDimensionPixelSize(R.dimen.list_item_icon_small);
        int iconTint = ContextCompat.getColor(itemView.getContext(), R.color.blue_gray_300);

        TextView effortLabel = itemView.findViewById(R.id.effortWorkingTimeLabel);
        // setCompoundDrawablesRelative puts the icon on the start side and uses the drawable's
        // existing bounds, so the icon has to arrive already sized from loadScaledDrawable.
        effortLabel.setCompoundDrawablesRelative(AndroidUtils.loadScaledDrawable(R.drawable.effort, iconTint, iconSize), null, null, null);

        TextView mileageLabel = itemView.findViewById(R.id.mileagesWorkingTimeLabel);
        mileageLabel.setCompoundDrawablesRelative(AndroidUtils.loadScaledDrawable(R.drawable.mileage, iconTint, iconSize), null, null, null);

        TextView workTimeLabel = itemView.findViewById(R.id.workTimeLabel);
        workTimeLabel.setCompoundDrawablesRelative(AndroidUtils.loadScaledDrawable(R.drawable.worktime, iconTint, iconSize), null, null, null);
    }

    /**
     * Each field is a millisecond count. For example, 5400000 ms is 1 hour 30 minutes before
     * formatting.
     */
    public void bindData(@NonNull JournalTimeData timeData) {
        totalTimeBookedTextView.setText(TimeUtil.toHHMMFromMillisNoSpace(timeData.totalTime));
        effortTimeBookedTextView.setText(TimeUtil.toHHMMFromMillisNoSpace(timeData.effortTime));
        mileagesTimeBookedTextView.setText(TimeUtil.toHHMMFromMillisNoSpace(timeData.mileagesTime));
        workTimeBookedTextView.setText(TimeUtil.toHHMMFromMillisNoSpace(timeData.workTime));
    }

    @Override
    protected void bindObject(@NonNull Persistent data, int position) {
        // do nothing
    }
}

/*
 * Holds the text shown in a work-time row (start, end, break, duration and a labelled work-time
 * value) plus three display flags, and picks the view that renders them. The constructor fills six
 * text fields through their setters, and the flags keep their defaults until set.
 * getRowViewInstance combines the descriptor mode with showClockForEditing and usedForEffort to
 * choose between an editable row view and one of two clock views.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.widgets.descriptor.EffortClockView;
import com.galderel.android.widgets.descriptor.WorkTimeClockView;
import com.galderel.android.widgets.descriptor.WorkTimeRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

public class WorkTimeRowDescriptor extends LabeledRowDescriptor {

    private String startTimeDetail;
    private String endTimeDetail;
    private String breakTimeDetail;
    private String durationTimeDetail;
    private String workTimeLabel;
    private String workTimeDetail;
    private boolean usedForEffort;
    private boolean showClockForEditing;
    /**
     * The only flag that starts as true, so break time is shown unless setShowBreakTime(false) is
     * called, while usedForEffort and showClockForEditing start as false.
     */
    private boolean showBreakTime = true;

    /**
     * No super call is written, so the parent's no-argument constructor runs first and this class
     * sets no label of its own.
     */
    public WorkTimeRowDescriptor(String startTime, String endTime, String wtLabel, String wtDetail, String breakTime, String durationTime) {
        setStartTimeDetail(startTime);
        setEndTimeDetail(endTime);
        setWorkTimeLabel(wtLabel);
        setWorkTimeDetail(wtDetail);
        setBreakTimeDetail(breakTime);
        setDurationTimeDetail(durationTime);
    }

    public void setBreakTimeDetail(String breakTimeDetail) {
        this.breakTimeDetail = breakTimeDetail;
    }

    public void setDurationTimeDetail(String durationTimeDetail) {
        this.durationTimeDetail = durationTimeDetail;
    }

    public void setWorkTimeDetail(String workTimeDetail) {
        this.workTimeDetail = workTimeDetail;
    }

    public boolean isShowClockForEditing() {
        return showClockForEditing;
    }

    public void setShowClockForEditing(boolean showClockForEditing) {
        this.showClockForEditing = showClockForEditing;
    }

    public boolean isUsedForEffort() {
        return usedForEffort;
    }

    public void setUsedForEffort(boolean usedForEffort) {
        this.usedForEffort = usedForEffort;
    }

    public boolean isShowBreakTime() {
        return showBreakTime;
    }

    public void setShowBreakTime(boolean showBreakTime) {
        this.showBreakTime = showBreakTime;
    }

    public String getStartTimeDetail() {
        return startTimeDetail;
    }

    public void setStartTimeDetail(String startTimeDetail) {
        this.startTimeDetail = startTimeDetail;
    }

    public String getEndTimeDetail() {
        return endTimeDetail;
    }

    public void setEndTimeDetail(String endTimeDetail) {
        this.endTimeDetail = endTimeDetail;
    }

    public String getBreakTimeDetail() {
        return breakTimeDetail;
    }

    public String getDurationTimeDetail() {
        return durationTimeDetail;
    }

    public String getWorkTimeLabel() {
        return workTimeLabel;
    }

    public void setWorkTimeLabel(String workTimeLabel) {
        this.workTimeLabel = workTimeLabel;
    }

    public String getWorkTimeDetail() {
        return workTimeDetail;
    }

    @Override
    public boolean isValidValue() {
        // Always valid, even when every text field is null.
        return true;
    }

    @NonNull
    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        final RowView row;
        // A clock view is chosen in MODE_SHOW, or in MODE_PICK with showClockForEditing true. For
        // example, MODE_PICK with the flag false, or any other mode, yields WorkTimeRowView.
        if (getMode() != IDescriptor.ActionModeType.MODE_SHOW &&
                (getMode() != IDescriptor.ActionModeType.MODE_PICK || !showClockForEditing)) {
            row = new WorkTimeRowView(context);
        } else {
            // Of the two clock views, usedForEffort selects EffortClockView and otherwise
            // WorkTimeClockView, whatever the mode was.
            row = usedForEffort ? new EffortClockView(context) : new WorkTimeClockView(context);
        }
        return row;
    }

}

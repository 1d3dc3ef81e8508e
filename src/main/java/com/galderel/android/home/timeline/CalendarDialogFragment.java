/*
 * Shows a month calendar in a dialog so the user can pick the timeline date. getInstance stores
 * the selected day and optional minimum and maximum times in the arguments, and onCreate reads
 * them back for onCreateView to hand to the CalendarView. In onAttach the listener is resolved
 * from the parent fragment, or else from the host activity. The calendar calls back through
 * OnCalendarListener to ask which dates have items and to report selections, and the fragment
 * forwards these to the listener. A full date change, or tapping Today, reports the date and
 * closes the dialog.
 */
package com.galderel.android.home.timeline;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.calendar.CalendarView;
import com.galderel.android.widgets.calendar.MonthFlipperView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDialogFragment extends AppCompatDialogFragment implements MonthFlipperView.OnCalendarListener, View.OnClickListener {

    private static final String CURRENT_DAY_PARAM = "currentDayParam";
    private static final String MIN_DATE_TIME = "minDateTime";
    private static final String MAX_DATE_TIME = "maxDateTime";

    private long currentDay;
    private long minDateTime;
    private long maxDateTime;
    private CalendarView calendarView;
    private CalendarDialogListener listener;

    /**
     * Contract the host implements. getDatesWithItems is annotated to run on a worker thread, so
     * implementations may query storage.
     */
    public interface CalendarDialogListener {
        void onDateSelected(Date newSelectedDate, boolean shouldShowTimeline);

        @WorkerThread
        List<Date> getDatesWithItems(List<Date> dateList);

        void onDismiss();
    }

    public static CalendarDialogFragment getInstance(long selectDate) {
        // Passing -1 for both bounds fails the positive check, so no range is stored.
        return getInstance(selectDate, -1, -1);
    }

    public static CalendarDialogFragment getInstance(long selectDate, long min, long max) {
        final CalendarDialogFragment fragmentPicker = new CalendarDialogFragment();
        final Bundle args = new Bundle();
        args.putLong(CURRENT_DAY_PARAM, selectDate);
        // The range is stored only when both bounds are positive. If either is zero or negative,
        // neither key is written and onCreate reads 0 for both, because Bundle.getLong defaults to
        // 0. For example, getInstance(t, 0, 500) stores no range.
        if (min > 0 && max > 0) {
            args.putLong(MIN_DATE_TIME, min);
            args.putLong(MAX_DATE_TIME, max);
        }
        fragmentPicker.setArguments(args);
        return fragmentPicker;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the listener takes precedence. Otherwise the activity
        // is cast, and a non-null activity that does not implement the interface throws
        // ClassCastException here.
        if (getParentFragment() instanceof CalendarDialogListener) {
            listener = (CalendarDialogListener) getParentFragment();
        } else {
            listener = (CalendarDialogListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline_date_picker_layout, container, false);
        calendarView = view.findViewById(R.id.calendarView);
        // Flipping between months must not move the selection; only an explicit date pick changes
        // it.
        calendarView.setChangeSelectedDateOnMonthChange(false);
        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(currentDay);
        calendarView.setDateRange(minDateTime, maxDateTime);

        // Passing this as the listener routes the calendar's getDatesWithValues and onDateSelected
        // callbacks into this fragment.
        calendarView.setSelectedDate(selectedDate, this);
        view.findViewById(R.id.todayTextView).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        // With the listener cleared, getDatesWithValues returns an empty list and onDismiss skips
        // the callback.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        // The arguments are read without a null check, so instances must be created through
        // getInstance.
        Bundle arguments = getArguments();
        currentDay = arguments.getLong(CURRENT_DAY_PARAM);
        minDateTime = arguments.getLong(MIN_DATE_TIME);
        maxDateTime = arguments.getLong(MAX_DATE_TIME);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // The calendar reference is dropped together with the view, so onClick is only reachable
        // while a view exists.
        calendarView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.todayTextView) {
            // Selects the start of today and reports it as a full change with the timeline shown,
            // which closes the dialog.
            calendarView.setSelectedDate(TimeUtil.getCurrentDayStart(), this);
            onDateSelected(calendarView.getSelectDate(), true, true);
        }
    }

    @Override
    public List<Date> getDatesWithValues(List<Date> dateList) {
        return listener != null ? listener.getDatesWithItems(dateList) : new ArrayList<>();
    }

    @Override
    public void onDateSelected(Date newSelectedDate, boolean shouldShowTimeline, boolean fullDateChanged) {
        // Only full date changes are forwarded; other changes keep the dialog open.
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
        if (fullDateChanged) {
            listener.onDateSelected(newSelectedDate, shouldShowTimeline);
            dismissAllowingStateLoss();
        }
    }
}

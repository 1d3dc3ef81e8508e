/*
 * Pages through weekly, monthly or yearly statistics periods, using three StatisticLayout pages
 * managed by AnimationFlipper. initSubViews must run first to register the pages. initialize then
 * fixes the period type and anchor date, pushes a title to OnTitleChangeListener, asks
 * OnQueryStatisticsListener for the period's entries and hands them to the showing page. After
 * each flip animation, onAnimationEnd moves mCurrentDate one period back or forward, refreshes the
 * title and queries again. mCurrentDate and type are the shared state every helper reads.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.widgets.calendar.AnimationFlipper;
import com.galderel.android.widgets.calendar.CalendarUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This is the View provides showing time widget(ex: Weekly spend time,
 * monthly spend time, yearly spend time etc)
 */
public class StatisticsFlipper extends AnimationFlipper<StatisticLayout> {


    public enum StatisticsDateType {
        Weekly, Monthly, Yearly
    }

    /**
     * When this is null, updateCurrentEntitiesList queries nothing and the showing page keeps
     * whatever rows it had.
     */
    OnQueryStatisticsListener onQueryStatisticsListener;
    OnTitleChangeListener     onTitleChangeListener;
    /**
     * Anchor date of the displayed period. It is the current time until initialize sets it.
     */
    private   Calendar               mCurrentDate;
    /**
     * This is null until initialize runs. Switching on a null enum throws a NullPointerException,
     * so initialize must precede any title update or flip.
     */
    private   StatisticsDateType     type;

    public StatisticsFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentDate = Calendar.getInstance();
    }

    public void initSubViews() {
        Context context = getContext();

        // Three pages are passed to setUpContainers in this order; AnimationFlipper decides which
        // role each one plays.
        StatisticLayout holder = new StatisticLayout(context);
        StatisticLayout showing = new StatisticLayout(context);
        StatisticLayout next = new StatisticLayout(context);

        setUpContainers(holder, showing, next);
        setAnimationDirection(1, 150L);
    }

    /**
     * Use this to initialize the statistics view.
     *
     * @param type        {@see StatisticsFlipper.StatisticsDateType}
     * @param currentDate Current time, which is used as the fixed center value for querying the statistics entities
     */
    public void initialize(StatisticsDateType type, Date currentDate) {
        // A null date returns before anything changes, so the type, title and rows stay as they
        // were.
        if (currentDate == null) {
            return;
        }
        mCurrentDate.setTime(currentDate);

        // The title is pushed on every call, so a new date of the same type shows its own period.
        this.type = type;
        updateTitleContent(mCurrentDate);
        updateCurrentEntitiesList(mCurrentDate, getShowingView());

        requestLayout();
    }

    private void updateTitleContent(Calendar cal) {
        String title = null;
        switch (type) {
            case Weekly:
                // A weekly title joins two eight-character yy-MM-dd dates with " - ", giving 19
                // characters.
                title = getYYMMDDDateFormat(CalendarUtility.getFirstDateOfWeek(cal)) + " - " + getYYMMDDDateFormat(CalendarUtility.getLastDateOfWeek(cal));
                break;
            case Monthly:
                title = getMMYYYYDateFormat(cal);
                break;
            case Yearly:
                // A yearly title is the bare year number, produced by String.valueOf on
                // Calendar.YEAR.
                final int year = cal.get(Calendar.YEAR);
                title = String.valueOf(year);
                break;
        }
        // Without a title listener, the computed title is discarded.
        if (onTitleChangeListener != null) {
            onTitleChangeListener.onTitleChangeListener(title);
        }
    }

    private void updateCurrentEntitiesList(Calendar current, StatisticLayout layout) {
        if (onQueryStatisticsListener != null) {
            // A cleared Calendar has every field zeroed, so each set below yields midnight at the
            // start of the given day in the default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            long beginDate, endDate;
            switch (type) {
                case Weekly:
                    Calendar firstDayOfWeek = CalendarUtility.getFirstDateOfWeek(current);
                    calendar.set(firstDayOfWeek.get(Calendar.YEAR), firstDayOfWeek.get(Calendar.MONTH), firstDayOfWeek.get(Calendar.DAY_OF_MONTH));
                    beginDate = calendar.getTimeInMillis();
                    Calendar lastDayOfWeek = CalendarUtility.getLastDateOfWeek(current);
                    // The end bound is midnight after the last day, which gives a half-open range
                    // from begin to end. A last day of the 31st becomes day 32, which the lenient
                    // Calendar rolls into the 1st of the following month.
                    calendar.set(lastDayOfWeek.get(Calendar.YEAR), lastDayOfWeek.get(Calendar.MONTH), lastDayOfWeek.get(Calendar.DAY_OF_MONTH) + 1);
                    endDate = calendar.getTimeInMillis();
                    break;
                case Monthly:
                    Calendar firstDayOfMonth = CalendarUtility.calFirstDayOfMonth(current);
                    calendar.set(firstDayOfMonth.get(Calendar.YEAR), firstDayOfMonth.get(Calendar.MONTH), firstDayOfMonth.get(Calendar.DAY_OF_MONTH));
                    beginDate = calendar.getTimeInMillis();
                    Calendar lastDayOfMonth = CalendarUtility.calLastDayOfMonth(current);
                    calendar.set(lastDayOfMonth.get(Calendar.YEAR), lastDayOfMonth.get(Calendar.MONTH), lastDayOfMonth.get(Calendar.DAY_OF_MONTH) + 1);
                    endDate = calendar.getTimeInMillis();
                    break;
                default:
                    // This branch covers Yearly and any other type. After clear, setting only YEAR
                    // gives the first instant of that year, and the end is the first instant of
                    // the year taken from the next-year Calendar.
                    calendar.set(Calendar.YEAR, current.get(Calendar.YEAR));
                    beginDate = calendar.getTimeInMillis();
                    calendar.set(Calendar.YEAR, CalendarUtility.getNextYearCalendar(current).get(Calendar.YEAR));
                    endDate = calendar.getTimeInMillis();
                    break;
            }
            // Both bounds are epoch milliseconds, and the layout stores the returned list as it
            // is.
            final List<StatisticLayout.StatisticsEntity> entities = onQueryStatisticsListener.onQueryStatisticsEntities(beginDate, endDate);
            layout.updateEntities(entities);
        }
    }

    private static String getYYMMDDDateFormat(Calendar cal) {
        // Builds a new SimpleDateFormat on each call, using the default locale and time zone: a
        // two-digit year, month and day joined by dashes.
        return new SimpleDateFormat("yy-MM-dd").format(cal.getTimeInMillis());
    }

    private static String getMMYYYYDateFormat(Calendar cal) {
        // Formats the month, then " - ", then the four-digit year.
        return new SimpleDateFormat("MM - yyyy").format(cal.getTimeInMillis());
    }

    @Override
    protected void onAnimationStart(int direction) {
    }

    @Override
    protected void onAnimationEnd(StatisticLayout showing, StatisticLayout next, int direction) {
        // Direction 0 steps one period back and 1 steps one period forward. Any other value keeps
        // mCurrentDate unchanged.
        if (direction == 0) {
            // moved back to the previous period
            mCurrentDate = getPreCalendar();
            updateTitleContent(mCurrentDate);
        } else if (direction == 1) {
            // moved forward to the next period
            mCurrentDate = getNextCalendar();
            updateTitleContent(mCurrentDate);
        }
        // Rows are reloaded into whatever getShowingView returns after every animation, even when
        // the date did not change.
        updateCurrentEntitiesList(mCurrentDate, getShowingView());
    }

    /**
     * Steps one period back according to type. Any type other than Weekly or Monthly steps back by
     * a year.
     */
    private Calendar getPreCalendar() {
        switch (type) {
            case Weekly:
                return CalendarUtility.getPreWeekCalendar(mCurrentDate);
            case Monthly:
                return CalendarUtility.getPreMonthCalendar(mCurrentDate);
            default:
                return CalendarUtility.getPreYearCalendar(mCurrentDate);
        }
    }

    /**
     * Steps one period forward according to type. Any type other than Weekly or Monthly steps
     * forward by a year.
     */
    private Calendar getNextCalendar() {
        switch (type) {
            case Weekly:
                return CalendarUtility.getNextWeekCalendar(mCurrentDate);
            case Monthly:
                return CalendarUtility.getNextMonthCalendar(mCurrentDate);
            default:
                return CalendarUtility.getNextYearCalendar(mCurrentDate);
        }
    }

    public OnQueryStatisticsListener getOnQueryStatisticsListener() {
        return onQueryStatisticsListener;
    }

    public void setOnQueryStatisticsListener(OnQueryStatisticsListener onQueryStatisticsListener) {
        this.onQueryStatisticsListener = onQueryStatisticsListener;
    }

    public OnTitleChangeListener getOnTitleChangeListener() {
        return onTitleChangeListener;
    }

    public void setOnTitleChangeListener(OnTitleChangeListener onTitleChangeListener) {
        this.onTitleChangeListener = onTitleChangeListener;
    }

    public interface OnQueryStatisticsListener {
        /**
         * fromDate is the inclusive start and toDate the exclusive end, both epoch milliseconds,
         * as computed in updateCurrentEntitiesList.
         */
        List<StatisticLayout.StatisticsEntity> onQueryStatisticsEntities(long fromDate, long toDate);
    }

    public interface OnTitleChangeListener {
        /**
         * Receives the formatted title of the period now shown.
         */
        void onTitleChangeListener(String title);
    }

}

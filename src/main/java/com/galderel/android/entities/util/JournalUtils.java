/*
 * Works out how much time journal entries (efforts, work times, mileages) take up within one
 * selected day, and reads single-letter permission flags from a user's group access string. Each
 * public duration method turns an entry into raw start, end and break values and passes them to
 * the private five-argument calculation. That calculation returns the net duration for an entry
 * that lies fully inside the day, and the overlap with the day otherwise. calculateJournalTimes
 * sums each list separately and wraps the three totals in one JournalTimeData.
 */
package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.entities.data.JournalTimeData;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.utilities.TimeUtil;

import java.util.List;

public final class JournalUtils {

    private static final String EFFORT_PERMISSION = "E";
    private static final String WORK_TIME_PERMISSION = "W";
    private static final String MILEAGE_PERMISSION = "M";

    private JournalUtils() {
        //non-instantiable
    }

    /**
     * Passes zero for both the break length and the break start, so nothing is ever subtracted for
     * breaks.
     */
    private static long calculateDurationInDay(long itemStartTime, long itemEndTime, long selectedDayTime) {
        return calculateDurationInDay(itemStartTime, itemEndTime, selectedDayTime, 0L, 0L);
    }

    /**
     * selectedDayTime is taken as the start of the day in milliseconds, and the day is treated as
     * exactly 86,400,000 ms long. An end time of 0 marks an entry that is still running.
     */
    private static long calculateDurationInDay(long itemStartTime, long itemEndTime, long selectedDayTime, long itemBreakInMillis, long itemBreakStartTime) {
        // one day in milliseconds
        final long nextSelectedDayTime = selectedDayTime + 86400000L;
        final long currentTimeMillis = System.currentTimeMillis();
        final boolean nowEndTime = (itemEndTime == 0);
        // A running entry is measured up to the current clock, so the result changes between
        // calls.
        final long endTime = nowEndTime ? currentTimeMillis : itemEndTime;
        // Example: with day start D, an entry from D+1h to D+3h with a 30-minute break gives
        // 7,200,000 - 1,800,000 = 5,400,000 ms.
        if (itemStartTime >= selectedDayTime && endTime < nextSelectedDayTime) {//item is in current day
            // While the entry is still running and a break has a start time, the break is still
            // open too, so the time since it began is added to the recorded break.
            itemBreakInMillis = itemBreakInMillis + (nowEndTime && itemBreakStartTime != 0 ? (currentTimeMillis - itemBreakStartTime) : 0);
            return endTime - itemStartTime - itemBreakInMillis;
        } else {//item is out of current day
            // This branch clamps the entry to the day and ignores breaks. An entry from D-1h to
            // D+2h gives min(D+2h, D+24h) - max(D-1h, D) = 7,200,000 ms.
            final long start = Math.max(itemStartTime, selectedDayTime);
            final long end = Math.min(endTime, nextSelectedDayTime);
            // An item wholly outside the day gives no overlap and counts as zero.
            return Math.max(0L, end - start);
        }
    }

    public static long calculateDurationInDay(@NonNull DTOTimeRunnable item, long selectedDayTime) {
        // Breaks are stored in minutes and converted here, so they can be subtracted from
        // millisecond times.
        final long breakInMilliSeconds = TimeUtil.minutesToMilliseconds(item.getBreakInMinutes());
        return calculateDurationInDay(item.getStartDateTime(), item.getEndDateTime(), selectedDayTime, breakInMilliSeconds, item.getBreakStartDateTime());
    }

    /**
     * These items have no break data, so the result is pure wall-clock time within the day.
     */
    public static long calculateDurationInDay(@NonNull TimeRangeAdjustable item, long selectedDayTime) {
        return calculateDurationInDay(item.provideStartDate(), item.provideEndDate(), selectedDayTime);
    }

    /**
     * A null list gives 0. Otherwise each entry's share of the day is added up.
     */
    private static long calculateEffortTime(List<DTOTimeEffort> item, long selectedDayTime) {
        long timeEffortTime = 0;
        if (item != null) {
            int size = item.size();
            for (int i = 0; i < size; i++) {
                timeEffortTime += calculateDurationInDay(item.get(i), selectedDayTime);
            }
        }
        return timeEffortTime;
    }


    private static long calculateMileagesTime(List<DTOMileage> mileages, long selectedDayTime) {
        long mileageTime = 0;
        if (mileages != null) {
            int size = mileages.size();
            for (int i = 0; i < size; i++) {
                mileageTime += calculateDurationInDay(mileages.get(i), selectedDayTime);
            }
        }
        return mileageTime;
    }

    private static long calculateWorkTimes(List<DTOWorkTime> item, long selectedDayTime) {
        long workTime = 0;
        if (item != null) {
            int size = item.size();
            for (int i = 0; i < size; i++) {
                workTime += calculateDurationInDay(item.get(i), selectedDayTime);
            }
        }
        return workTime;
    }

    /**
     * All three totals use the same day start, and each null list simply adds up to zero.
     */
    public static JournalTimeData calculateJournalTimes(List<DTOTimeEffort> effortsList, List<DTOWorkTime> workTimesList, List<DTOMileage> mileagesList, long selectedDayTime) {
        final long effortTime = calculateEffortTime(effortsList, selectedDayTime);
        final long workTime = calculateWorkTimes(workTimesList, selectedDayTime);
        final long mileageTime = calculateMileagesTime(mileagesList, selectedDayTime);
        return new JournalTimeData(effortTime, workTime, mileageTime);
    }

    /**
     * The check only looks for the letter anywhere in the string. For example, "EW" grants effort
     * and work time but not mileage, and a null or empty string grants nothing.
     */
    public static boolean hasEffortPermission(String userGroupAccess) {
        return !TextUtils.isEmpty(userGroupAccess) && userGroupAccess.contains(EFFORT_PERMISSION);
    }

    public static boolean hasWorkTimePermission(String userGroupAccess) {
        return !TextUtils.isEmpty(userGroupAccess) && userGroupAccess.contains(WORK_TIME_PERMISSION);
    }

    public static boolean hasMileagePermission(String userGroupAccess) {
        return !TextUtils.isEmpty(userGroupAccess) && userGroupAccess.contains(MILEAGE_PERMISSION);
    }

}

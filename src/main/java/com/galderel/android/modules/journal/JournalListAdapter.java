/*
 * Loads one day's efforts, work times and mileages on a worker thread, merges them into one list
 * sorted by start time, and appends a summary row when the list is not empty. The day's totals
 * from JournalUtils travel beside the list in a ListWithSummaryLoadingResponse. They are stored in
 * journalTimeData when a load replaces the buffer, and the summary row binds to them later. View
 * types choose a holder for each item class. currentDayStart is passed to each booking holder when
 * it is created and again on every bind, so a day change also reaches recycled holders.
 */
package com.galderel.android.modules.journal;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.lists.JournalLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.async.lists.ListWithSummaryLoadingResponse;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.JournalTimeData;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.util.JournalUtils;
import com.galderel.android.entities.util.TimeRangeAdjustable;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.ModuleListQueryExecutor;
import com.galderel.android.modules.journal.holders.JournalEffortViewHolder;
import com.galderel.android.modules.journal.holders.JournalListViewHolder;
import com.galderel.android.modules.journal.holders.JournalMileageViewHolder;
import com.galderel.android.modules.journal.holders.JournalSummaryViewHolder;
import com.galderel.android.modules.journal.holders.JournalWorkTimeViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JournalListAdapter extends BaseRecyclerViewWithEmptyStateAdapter<Persistent,
        BaseRecyclerListViewHolder<Persistent>, JournalLoadingData> {

    /**
     * View type codes returned by getNormalItemViewType and matched in onCreateNormalViewHolder.
     */
    private static final int TYPE_EFFORT = 1;
    private static final int TYPE_WORK_TIME = 2;
    private static final int TYPE_MILEAGE = 3;
    private static final int TYPE_SUMMARY = 4;
    /**
     * Placeholder row appended after the bookings. Because it extends DTOWorkTime, any instanceof
     * DTOWorkTime test also matches it, so it must be tested first.
     */
    private static class SummaryItem extends DTOWorkTime {}

    /**
     * Start of the shown day in milliseconds. It is passed to the booking holders and changed
     * through setCurrentDayStart.
     */
    private long currentDayStart;
    private final Comparator<? super Persistent> comparator;
    /**
     * Totals shown by the summary row. They are empty until the first load that clears the buffer,
     * and are replaced only by such a load.
     */
    private JournalTimeData journalTimeData;

    JournalListAdapter(@NonNull RecyclerAdapterListener<Persistent> mListener, long currentDayStart, @NonNull CoroutineScope scope) {
        super(null, false, mListener, scope, new ItemDiffChecker());
        this.currentDayStart = currentDayStart;
        comparator = new TimeRangeAdjustableComparator();
        journalTimeData = new JournalTimeData();
    }

    @WorkerThread
    @NotNull
    @Override
    public ListWithSummaryLoadingResponse<Persistent, JournalTimeData> loadListFromDatabase(@NotNull JournalLoadingData loadingData, int max, int skip, @Nullable String searchText) {
        List<Persistent> result = new ArrayList<>();
        JournalTimeData summary = null;

        // The whole day is returned on the first page. Later pages (skip > 0) return an empty list
        // and a null summary, so paging never repeats rows.
        if (skip == 0) {
            List<DTOTimeEffort> efforts = ModuleListQueryExecutor.execute(loadingData.effortQuery, DTOTimeEffort.class);
            List<DTOWorkTime> workTimes = ModuleListQueryExecutor.execute(loadingData.workTimeQuery, DTOWorkTime.class);
            List<DTOMileage> mileages = ModuleListQueryExecutor.execute(loadingData.mileageQuery, DTOMileage.class);

            // Totals are computed from the raw query results before merging, using the day start
            // carried in loadingData rather than the adapter field.
            summary = JournalUtils.calculateJournalTimes(efforts, workTimes, mileages, loadingData.currentDayStart);

            result.addAll(efforts);
            result.addAll(workTimes);
            result.addAll(mileages);
            // Items that are not TimeRangeAdjustable sort after all time-range items (see the
            // comparator).
            Collections.sort(result, comparator);
            // The summary row is added only when there is at least one booking, so an empty day
            // yields an empty list.
            if (!result.isEmpty()) {
                result.add(new SummaryItem());
            }
        }

        return new ListWithSummaryLoadingResponse<>(result, summary);
    }

    @UiThread
    @Override
    public void postLoadingProcess(@NotNull ListLoadingResponse<Persistent> list, boolean cleanBuffer, int max, int skip) {
        // Totals change only on a full reload, and appended pages keep the current ones. A null
        // response resets them to empty totals.
        if (cleanBuffer) {
            if (list == null) {
                journalTimeData = new JournalTimeData();
            } else {
                // Raw cast that relies on every non-null response coming from
                // loadListFromDatabase, which always builds a ListWithSummaryLoadingResponse.
                ListWithSummaryLoadingResponse response = (ListWithSummaryLoadingResponse) list;
                journalTimeData = (JournalTimeData) response.summaryData;
            }
        }
        // The totals are assigned before the superclass applies the list, so a summary row bound
        // afterwards reads the new values.
        super.postLoadingProcess(list, cleanBuffer, max, skip);
    }

    @Override
    protected int getNormalItemViewType(int position) {
        Persistent dto = getItem(position);
        if (dto instanceof SummaryItem) {
            return TYPE_SUMMARY;
        } else {
            // Any item that is neither an effort nor a work time is treated as a mileage.
            return dto instanceof DTOTimeEffort ? TYPE_EFFORT : (dto instanceof DTOWorkTime ? TYPE_WORK_TIME : TYPE_MILEAGE);
        }
    }

    int getBookingsCount() {
        // Subtracts the summary row, which is present whenever the list is not empty. For example,
        // three bookings plus the summary give getCount 4 and a result of 3.
        return isEmpty() ? 0 : getCount() - 1;
    }

    @Override
    protected BaseRecyclerListViewHolder<Persistent> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Booking holders receive the adapter and the day start, while the summary holder needs
        // neither. An unknown type yields null.
        return viewType == TYPE_EFFORT ? new JournalEffortViewHolder(parent, this, currentDayStart)
                : viewType == TYPE_WORK_TIME ? new JournalWorkTimeViewHolder(parent, this, currentDayStart)
                : viewType == TYPE_MILEAGE ? new JournalMileageViewHolder(parent, this, currentDayStart)
                : viewType == TYPE_SUMMARY ? new JournalSummaryViewHolder(parent)
                : null;
    }

    @Override
    protected void onBindNormalViewHolder(BaseRecyclerListViewHolder<Persistent> viewHolder, int position) {
        // Summary rows bind to the totals held by the adapter, because the SummaryItem itself is a
        // bare placeholder.
        if (getItemViewType(position) == TYPE_SUMMARY) {
            ((JournalSummaryViewHolder) viewHolder).bindData(journalTimeData);
        } else {
            ((JournalListViewHolder) viewHolder).setCurrentDayStart(currentDayStart);
            // The day start is refreshed before the base bind, so holders reused after a day
            // change render against the new day.
            super.onBindNormalViewHolder(viewHolder, position);
        }
    }

    @WorkerThread
    @Nullable
    @Override
    public Persistent updateListItem(@Nullable Persistent dto) {
        // Runs off the UI thread. It calls getRelatedServiceCall(true) on sync objects and updates
        // the translations of a work time's task. A null dto passes through unchanged.
        if (dto instanceof DTOSyncObject) {
            ((DTOSyncObject) dto).getRelatedServiceCall(true);
        }

        if (dto instanceof DTOWorkTime) {
            DTOValueTranslationUtils.updateDtoWithTranslations(((DTOWorkTime) dto).getTask());
        }
        return dto;
    }

    public void setCurrentDayStart(long calendar) {
        this.currentDayStart = calendar;
    }

    /**
     * Orders items by start date. Items that are not TimeRangeAdjustable sort after those that
     * are, and compare equal among themselves.
     */
    private static class TimeRangeAdjustableComparator implements Comparator<Persistent>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Persistent object1, Persistent object2) {
            boolean isTimeRangeAdjustable = object1 instanceof TimeRangeAdjustable;
            boolean isTimeRangeAdjustable2 = object2 instanceof TimeRangeAdjustable;
            int result;
            if (isTimeRangeAdjustable) {
                if (isTimeRangeAdjustable2) {
                    long startDate1 = ((TimeRangeAdjustable) object1).provideStartDate();
                    long startDate2 = ((TimeRangeAdjustable) object2).provideStartDate();
                    // For example, starts of 900 and 600 give 1, which puts the 600 item first.
                    // Collections.sort is stable, so items that compare equal keep their insertion
                    // order: efforts, then work times, then mileages.
                    result = Long.valueOf(startDate1).compareTo(startDate2);
                } else {
                    result = -1;
                }
            } else if (isTimeRangeAdjustable2) {
                result = 1;
            } else {
                result = 0;
            }
            return result;
        }
    }
}

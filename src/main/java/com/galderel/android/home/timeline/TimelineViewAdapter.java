/*
 * Feeds the day timeline list: loadListFromDatabase runs one query on a worker thread for the
 * first page and stores the assignment count, and updateListItem preloads each item's details. An
 * item placed twice in a row is drawn as an address row followed by its card, which
 * getNormalItemViewType detects by comparing neighbours. View holders report taps, changes and
 * removals here, and taps and removals go on to the fragment's TimelineAdapterListener. Each new
 * list triggers notifyDataSetChanged, which rebinds every row and lets the fragment's observer
 * refresh its count.
 */
package com.galderel.android.home.timeline;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.paging.PagedList;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOPersonReservation;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

class TimelineViewAdapter extends BaseRecyclerViewWithEmptyStateAdapter<Persistent, TimelineAssignmentViewHolder, ListLoadingData> implements TimelineAssignmentViewHolder.TimelineViewHolderListener {

    private static final int INVALID_ADAPTER_POSITION = -1;
    private static final String TAG = "TimelineViewAdapter";
    /**
     * Shared by all instances for pages past the first; callers must not add to it.
     */
    private static final List<Persistent> emptyArrayList = new ArrayList<>();
    private final TimelineAdapterListener listener;

    /**
     * Written on the worker thread during loading and read on the main thread by
     * getAssignmentsCount, hence volatile.
     */
    private volatile int assignmentsCount;

    TimelineViewAdapter(@NonNull final TimelineAdapterListener listener, @NonNull CoroutineScope uiScope) {
        super(Persistent.class, false, listener, uiScope, new ItemDiffChecker());
        this.listener = listener;
    }

    @Override
    protected int getNormalItemViewType(int position) {
        int type;
        Persistent item = getItem(position);
        if (item instanceof DTOActivity) {
            // Compares by reference: for rows [A, A, B], position 0 becomes ADDRESS and position 1
            // ACTIVITY_CARD; the bounds check stops the last row from reading past the end.
            if (position + 1 < getItemCount() && getItem(position) == getItem(position + 1)) {
                type = TimelineViewType.ADDRESS.getType();
            } else {
                type = TimelineViewType.ACTIVITY_CARD.getType();
            }
        } else if (item instanceof DTOPersonReservation) {
            if (position + 1 < getItemCount() && getItem(position) == getItem(position + 1)) {
                type = TimelineViewType.ADDRESS.getType();
            } else {
                type = TimelineViewType.RESERVATION.getType();
            }
        } else {
            // Any other type falls to UNKNOWN, which onCreateNormalViewHolder draws with the
            // assignment layout.
            type = TimelineViewType.UNKNOWN.getType();
        }
        String logString;
        // Maps the type back to its name for the log line only.
        if (type == TimelineViewType.ADDRESS.getType()) {
            logString = TimelineViewType.ADDRESS.name();
        } else if (type == TimelineViewType.ACTIVITY_CARD.getType()) {
            logString = TimelineViewType.ACTIVITY_CARD.name();
        } else if (type == TimelineViewType.RESERVATION.getType()) {
            logString = TimelineViewType.RESERVATION.name();
        } else {
            logString = TimelineViewType.UNKNOWN.name();
        }
        Trace.i(TAG, "Current position = " + position + " current view type = " + logString);
        return type;
    }

    @Override
    protected TimelineAssignmentViewHolder onCreateNormalViewHolder(ViewGroup parent, int type) {
        int listItemResId;
        if (type == TimelineViewType.ADDRESS.getType()) {
            listItemResId = com.sap.fsm.R.layout.assignment_list_item_address_layout;
        } else if (type == TimelineViewType.RESERVATION.getType()) {
            listItemResId = com.sap.fsm.R.layout.reservation_list_item_layout;
        } else {
            // ACTIVITY_CARD and UNKNOWN both use this layout.
            listItemResId = com.sap.fsm.R.layout.assignment_list_item_layout;
        }

        return new TimelineAssignmentViewHolder(listItemResId, parent, this, type);
    }

    @NotNull
    @WorkerThread
    @Override
    public ListLoadingResponse<Persistent> loadListFromDatabase(@NotNull ListLoadingData listData, int pageSize, int startingPosition, @Nullable String searchQuery) {
        List<Persistent> response;
        // Only the first page queries the database; later pages come back empty, so the full list
        // and the assignment count both come from a single query. Before a profile is loaded the
        // fragment has set no query yet, and there is nothing to show.
        if (startingPosition == 0 && listData.query != null) {
            final String resultQuery = getResultQuery(listData, pageSize, startingPosition, searchQuery);
            Pair<List<Persistent>, Integer> pair = TimelineUtil.loadTimeLineList(resultQuery);
            response = pair.getFirst();
            // Taken from the same query result as the rows, so the count and the list describe the
            // same load.
            assignmentsCount = pair.getSecond();
            Trace.i(TAG, String.format("%d, %d, %s", pageSize, startingPosition, resultQuery));
        } else {
            // Later pages, or a missing query, yield the shared empty list.
            response = emptyArrayList;
        }
        return new ListLoadingResponse<>(response);
    }

    @Nullable
    @WorkerThread
    @Override
    public Persistent updateListItem(@Nullable Persistent persistent) {
        // preloads the timeline details and the business partner on the worker thread
        DTOActivity activity = null;
        Persistent businessPartner = null;
        if (persistent instanceof DTOActivity) {
            activity = (DTOActivity) persistent;
            activity.getActivityCacheData().loadTimelineDetailsData();
            businessPartner = activity.getBusinessPartner();
        }
        // Reservations keep their own object; any other input is replaced by activity, so a
        // DTOActivity comes back as is, while other types or null come back null.
        if (persistent instanceof DTOPersonReservation) {
            businessPartner = ((DTOPersonReservation) persistent).getBusinessPartner();
        } else {
            persistent = activity;
        }
        if (businessPartner != null) {
            // Called for its loading effect; the returned value is discarded.
            businessPartner.getDTOAvailable();
        }
        return persistent;
    }

    public int getAssignmentsCount() {
        return assignmentsCount;
    }

    // TimelineAssignmentViewHolder.TimelineViewHolderListener
    @Override
    public void onAddressClicked(@NonNull DTOAddress address) {
        listener.onAddressClicked(address);
    }

    // TimelineAssignmentViewHolder.TimelineViewHolderListener
    @Override
    public void onAssignmentClicked(@NonNull DTOActivity assignment) {
        listener.onAssignmentClicked(assignment);
    }

    @Override
    public void onReservationClicked(@NonNull DTOPersonReservation reservation) {
        listener.onReservationClicked(reservation);
    }
    
    @Override
    public void onItemChanged(int itemPosition) {
        // A position of -1, the value RecyclerView uses for NO_POSITION, is dropped.
        if (itemPosition != INVALID_ADAPTER_POSITION) {
            notifyItemChanged(itemPosition);
        }
    }

    @Override
    public void onItemRemoved() {
        Trace.i(TAG, "#onItemRemoved");
        // The fragment reloads the whole list rather than this adapter removing one row.
        listener.onActivityRemoved();
    }

    @Override
    public void onCurrentListChanged(@Nullable PagedList<Persistent> currentList) {
        super.onCurrentListChanged(currentList);
        // A full rebind recomputes every view type, each of which depends on the following row,
        // and sends onChanged to the fragment's observer.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the fragment; the adapter passes it to the base class and forwards holder
     * taps and removals through it.
     */
    interface TimelineAdapterListener extends RecyclerAdapterListener<Persistent> {

        void onAddressClicked(@NonNull DTOAddress address);
        void onAssignmentClicked(@NonNull DTOActivity assignment);
        void onReservationClicked(@NonNull DTOPersonReservation reservation);
        void onActivityRemoved();
    }

}

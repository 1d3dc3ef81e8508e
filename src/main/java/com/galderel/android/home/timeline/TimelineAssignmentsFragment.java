/*
 * Shows one day of the home timeline, with activities and reservations, under a collapsing header
 * that holds the day label, an assignment count, a create button and an effort stopwatch.
 * onCreateView builds the header and moves the base class's list view into listHolder.
 * onPrepareSearchStmt turns the current day into a query, TimelineViewAdapter loads it, and
 * TimelineAdapterDataObserver copies the adapter's count into the header. The arrow buttons only
 * post swipe events, while updateCurrentDay resets the calendar field, shows the create button and
 * expands the header. Bus events are received only between onResume and onPause.
 */
package com.galderel.android.home.timeline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.BaseLoadingFragmentActivity;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.analytics.PerformanceTracker;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.deeplink.ScreenNavigator;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOPersonReservation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.entities.util.DTOPersonReservationUtils;
import com.galderel.android.home.BaseHomeActivitiesFragment;
import com.galderel.android.home.OnTimeLineFragmentUpdated;
import com.galderel.android.home.RequestCustomTitleRefresh;
import com.galderel.android.home.UpdateCustomTitleEvent;
import com.galderel.android.home.viewpager.OnTimelineDateChangedEvent;
import com.galderel.android.home.viewpager.OnTimelineSwipeToNextDay;
import com.galderel.android.home.viewpager.OnTimelineSwipeToPreviousDay;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.ExtraNavigator;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.RecyclerViewWithEmptyState;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.stopwatch.HomeScreenStopwatchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

public class TimelineAssignmentsFragment extends BaseHomeActivitiesFragment<Persistent, ListLoadingData> implements TimelineViewAdapter.TimelineAdapterListener, AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "TimelineAssignmentsFragment";
    /**
     * One observer serves every adapter this fragment creates; instantiateAdapter and
     * onDestroyView unregister it from the old adapter, so count updates come only from the
     * current one.
     */
    private final TimelineAdapterDataObserver dataObserver = new TimelineAdapterDataObserver();

    private TextView assignmentsCountTextView;
    private TextView dayTextView;
    private FloatingActionButton createAssignmentButton;
    /**
     * Read once in onCreate, so a permission change reaches the create button only after the
     * fragment is created again.
     */
    private boolean createAssignmentButtonAllowed;
    private HomeScreenStopwatchView effortStopwatch;
    private View effortStopwatchMinimised;
    private ViewGroup listHolder;

    private TimelineViewAdapter adapter;

    private AppBarLayout headerView;
    /**
     * Holds the day this fragment shows; updateCurrentDay and updateCalendar both overwrite it,
     * and onCustomTitleRequested logs it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Main-thread scope handed to every adapter; it is cancelled in onDestroy rather than
     * onDestroyView, so it survives view recreation but not the fragment.
     */
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());

    @NonNull
    public static TimelineAssignmentsFragment newInstance(long initialDate) {
        TimelineAssignmentsFragment fragment = new TimelineAssignmentsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("general_user_info_key", new UserInfo());
        arguments.putInt("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        arguments.putLong("key_assignment_date", initialDate);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createAssignmentButtonAllowed = TimelineCreateFabBehaviour.isButtonAllowed();
        setupEmptyView(com.sap.fsm.R.string.Assignment_Nothing_Today);
        // Item taps reach this fragment through the TimelineAdapterListener callbacks below, which
        // the adapter forwards from its view holders.
        setListClickEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Trace.i(TAG, "#onResume");
        EventBusUtils.registerEventBus(this);//register the fragment so as to receive event bus updates
        // When start() returns true the header is opened so the running stopwatch is in view;
        // onPause balances this with onDestroy() on the stopwatch.
        if (effortStopwatch.start()) {
            expandHeader();
        }

        //Send an event to get custom title for the date that the current fragment represents
        onCustomTitleRequested(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Trace.i(TAG, "#onPause");
        EventBusUtils.unregisterEventBus(this);
        if (effortStopwatch != null) {
            effortStopwatch.onDestroy();
        }
    }

    @Subscribe
    public void onCustomTitleRequested(@Nullable RequestCustomTitleRefresh request) {
        Trace.i(TAG, "#onCustomTitleRequested from fragment with date " + TimeUtil.toDateStringFromLong(calendar.getTimeInMillis()));
        EventBusUtils.post(new UpdateCustomTitleEvent(this));
    }

    @Override
    protected void onCurrentDayChanged(long timeInMilliseconds) {
        super.onCurrentDayChanged(timeInMilliseconds);
        if (dayTextView != null) {
            dayTextView.setText(TimeUtil.getDayAndMonthDay(timeInMilliseconds));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sap.fsm.R.id.createActivityFAB:
                // The create screen opens, and its performance recording starts, only when this
                // call returns true.
                if (UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, getFragmentActivity(), null)) {
                    PerformanceTracker.INSTANCE.startRecording("performance-test-fsmcpb-143807");
                    ScreenNavigator.launchCreateActivity(getContext(), true, null);
                }
                break;
            case com.sap.fsm.R.id.arrowLeft:
                // Neither arrow changes the date here; each only posts a swipe event on the bus.
                showPreviousDay();
                break;
            case com.sap.fsm.R.id.arrowRight:
                showNextDay();
                break;
            case com.sap.fsm.R.id.calendarAssignmentsIcon:
            case com.sap.fsm.R.id.assignmentDayTextView:
                showDatePicker();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showNextDay() {
        EventBusUtils.post(new OnTimelineSwipeToNextDay());
    }

    private void showPreviousDay() {
        EventBusUtils.post(new OnTimelineSwipeToPreviousDay());
    }

    /**
     * Trims the date with TimeUtil.trimTime, then steps whole calendar days, so month and year
     * ends roll over: trimmed 31 January plus 1 gives 1 February, and amount -1 gives the day
     * before. The shared calendar field is left on the result.
     */
    public long updateCalendar(long date, int amount) {
        calendar.setTimeInMillis(TimeUtil.trimTime(date));
        calendar.add(Calendar.DATE, amount);
        return calendar.getTimeInMillis();
    }

    @Override
    public void updateCurrentDay(long currentDayInMilli, boolean force, boolean fromDatePicker) {
        super.updateCurrentDay(currentDayInMilli, force, fromDatePicker);
        // Stores the value as given, untrimmed, replacing whatever updateCalendar left.
        calendar.setTimeInMillis(currentDayInMilli);
        // The create button is shown again on each day change, if it exists and permissions
        // allowed it in onCreate.
        if (createAssignmentButton != null && createAssignmentButtonAllowed) {
            createAssignmentButton.show();
        }
        // Only a date-picker choice is announced with OnTimelineDateChangedEvent; other day
        // changes post nothing here.
        if (fromDatePicker) {
            EventBusUtils.post(new OnTimelineDateChangedEvent(currentDayInMilli));
        }
        expandHeader();
    }

    private void expandHeader() {
        if (headerView != null) {
            headerView.setExpanded(true, true);
        }
    }

    @Override
    protected void onDayChangedNoData() {
        // The new day's query must be set before fetchObjectData runs; if onPrepareSearchStmt
        // returns early, no new query is set and the fetch uses the filter already in place.
        onPrepareSearchStmt(null);
        adapter.release();
        fetchObjectData();
    }

    @Override
    protected boolean isAdapterEmpty() {
        return adapter == null || adapter.isAdapterEmpty();
    }

    @Override
    protected com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter<Persistent, ? extends BaseRecyclerListViewHolder<Persistent>, ListLoadingData> instantiateAdapter() {
        // Detaching the shared observer first keeps a replaced adapter from driving the count.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter = new TimelineViewAdapter(this, uiScope);
        adapter.registerAdapterDataObserver(dataObserver);
        return adapter;
    }

    @Override
    public void onPrepareSearchStmt(String constraint) {
        // Without a profile, or while the database is upgrading, no query is set; if none was ever
        // set, the adapter's loader returns an empty list.
        if (GalderelApplication.profileObject == null) {
            return;
        }
        // Assumes the host activity is a BaseLoadingFragmentActivity; any other host makes this
        // cast throw ClassCastException.
        if (((BaseLoadingFragmentActivity) getActivity()).getSyncComponent().isUpgradingDatabase()) {
            return;
        }
        // The window has a fixed length: a day starting at 1,700,000,000,000 ms ends at
        // 1,700,086,399,999 ms.
        long currentDayInMilli = getCurrentDayInMilli();
        // the whole current day: from its start up to one millisecond before the next day
        setCurrentFilterQuery(TimelineUtil.getLoadingDataStmt(currentDayInMilli, currentDayInMilli + 86400000L - 1));
    }

    @NonNull
    @Override
    protected Class<DTOActivity> getDTOClass() {
        return DTOActivity.class;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.sap.fsm.R.layout.assignment_timeline_list_fragment, container, false);
        headerView = rootView.findViewById(com.sap.fsm.R.id.appBarLayout);
        listHolder = rootView.findViewById(com.sap.fsm.R.id.listArea);

        rootView.findViewById(com.sap.fsm.R.id.calendarAssignmentsIcon).setOnClickListener(this);
        assignmentsCountTextView = rootView.findViewById(com.sap.fsm.R.id.calendarAssignmentsCount);
        dayTextView = rootView.findViewById(com.sap.fsm.R.id.assignmentDayTextView);
        dayTextView.setOnClickListener(this);
        // Before the first adapter exists this leaves the count text as inflated; on a recreated
        // view it shows the kept adapter's count.
        updateAssignmentsCount();

        View listView = super.onCreateView(inflater, listHolder, savedInstanceState);
        // The base class's list view may already be attached; it is detached here because addView
        // below throws IllegalStateException for a child that still has a parent.
        if (listView.getParent() != null) {
            ((ViewManager) listView.getParent()).removeView(listView);
        }

        createAssignmentButton = rootView.findViewById(com.sap.fsm.R.id.createActivityFAB);
        createAssignmentButton.setVisibility(createAssignmentButtonAllowed ? View.VISIBLE : View.GONE);
        createAssignmentButton.setOnClickListener(this);

        effortStopwatch = rootView.findViewById(com.sap.fsm.R.id.effortStopwatch);
        effortStopwatchMinimised = rootView.findViewById(com.sap.fsm.R.id.effortStopwatchMinimised);
        effortStopwatch.bindView(effortStopwatchMinimised);//to bind the visibility of minimised stopwatch with its parent view
        listHolder.addView(listView);

        rootView.findViewById(com.sap.fsm.R.id.arrowLeft).setOnClickListener(this);
        rootView.findViewById(com.sap.fsm.R.id.arrowRight).setOnClickListener(this);
        // Header scrolling drives the minimised stopwatch through onOffsetChanged.
        headerView.addOnOffsetChangedListener(this);
        setHeaderView(headerView, listHolder);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        RecyclerViewWithEmptyState recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.unbindGestureListener();
        }
        //important for proper garbage collection
        assignmentsCountTextView = null;
        dayTextView = null;
        createAssignmentButton = null;
        effortStopwatch = null;
        effortStopwatchMinimised = null;
        listHolder = null;
        // The adapter itself is kept across view recreation; after this, the observer is attached
        // again only when instantiateAdapter runs.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling the scope stops coroutine work the adapters started with it; the tracker
        // singleton is reset so its state does not carry over to the next fragment.
        ScopeProvider.INSTANCE.cancel(uiScope);
        TimelineWorkflowStepInteractionTracker.INSTANCE.reset();
        super.onDestroy();
    }

    private void updateAssignmentsCount() {
        if (assignmentsCountTextView != null && adapter != null) {
            // Uses the count from the database load, not getItemCount, because one item can take
            // two rows, an address row and a card.
            int assignmentsCount = adapter.getAssignmentsCount();
            assignmentsCountTextView.setText(String.valueOf(assignmentsCount));
        }
    }

    // TimelineViewAdapter.TimelineAdapterListener
    @Override
    public void onAddressClicked(@NonNull DTOAddress address) {
        ExtraNavigator.showNavigation(getActivity(), address.getLatitude(), address.getLongitude(), DTOAddressUtils.pickDescriptionForMap(address));
    }

    @Override
    public void onAssignmentClicked(@NonNull DTOActivity assignment) {
        showItemDetails(assignment);
    }

    @Override
    public void onReservationClicked(@NonNull DTOPersonReservation reservation) {
        showItemDetails(reservation);
    }

    @Override
    public void onActivityRemoved() {
        // A removal reloads the whole day rather than dropping a single row.
        onRefreshContent();
    }

    @Override
    public List<Date> getDatesWithItems(List<Date> dates) {
        Class<DTOActivity> dtoClass = DTOActivity.class;
        long startDate = dates.get(0).getTime();
        long endDate = dates.get(dates.size() - 1).getTime();
        List<Date> activityDates = DTOActivityUtils.getDatesWithActivities(dtoClass, dates, TimelineUtil.getActivityStmtForDates(startDate, endDate));
        List<Date> reservationDates = DTOPersonReservationUtils.getDatesWithReservations(DTOPersonReservation.class, dates, DTOPersonReservationUtils.getTimelineReservationQueryStringForDates(startDate, endDate));
        List<Date> datesWithItems = new ArrayList<>(activityDates);
        datesWithItems.addAll(reservationDates);
        return datesWithItems;
    }

    @Override
    protected void clearRefreshManager() {
        super.clearRefreshManager();
        // Service call changes are tracked alongside the base class's entities: cleared here, and
        // a pending one makes checkIfNeedRefresh report a reload.
        RefreshManager.getInstance().remove(DTOServiceCall.class);
    }

    @Override
    protected boolean checkIfNeedRefresh() {
        return super.checkIfNeedRefresh()
                || RefreshManager.getInstance().checkIfNeedRefresh(DTOServiceCall.class);
    }

    @Override
    public void onOffsetChanged(AppBarLayout header, final int verticalOffset) {
        if (effortStopwatch != null) {
            if (effortStopwatch.isRunningEffortInfoAvailable()) {
                int offset = Math.abs(verticalOffset);
                if (offset > effortStopwatch.getHeight() - effortStopwatchMinimised.getHeight()) {
                    AndroidUtils.setVisibilityIfDifferent(effortStopwatchMinimised, View.VISIBLE);
                } else {
                    AndroidUtils.setVisibilityIfDifferent(effortStopwatchMinimised, View.GONE);
                }
            } else {
                AndroidUtils.setVisibilityIfDifferent(effortStopwatchMinimised, View.GONE);
            }
        }
    }

    @Override
    public void onDateSelected(Date pickedDate, boolean doNotRefreshNewDay) {
        // Starts the same recording key that onNewListLoaded logs, which times a picked date until
        // its list is loaded.
        PerformanceTracker.INSTANCE.startRecording("performance-test-fsmcpb-143803");
        super.onDateSelected(pickedDate, doNotRefreshNewDay);
    }

    @Override
    protected void onNewListLoaded() {
        super.onNewListLoaded();
        PerformanceTracker.INSTANCE.log("performance-test-fsmcpb-143803");
    }

    /**
     * Adapter change callbacks keep the header count current; only a full change, which the
     * adapter triggers after each new list, also posts OnTimeLineFragmentUpdated.
     */
    private class TimelineAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            updateAssignmentsCount();
            EventBusUtils.post(new OnTimeLineFragmentUpdated());
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateAssignmentsCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateAssignmentsCount();
        }
    }
}

/*
 * Shows the journal for a single day: a header with the date, booking count and day arrows, the
 * list, and a create button. onPrepareSearchStmt builds one day query each for efforts, work times
 * and mileages, and sets a query to null when company permissions deny that type.
 * getListLoadingData bundles these queries with the day start for the adapter to run. A day change
 * through the arrows or the date picker goes through updateCurrentDay, and onCurrentDayChanged
 * pushes the new day to the header and the adapter. A data observer on the adapter keeps the
 * booking count in step with the list, and the create button depends on a CreateObjectListener
 * found at attach time.
 */
package com.galderel.android.modules.journal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.JournalLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.JournalUtils;
import com.galderel.android.home.BaseHomeActivitiesFragment;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.ScrollAwareFABBehavior;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public class JournalListFragment extends BaseHomeActivitiesFragment<Persistent, JournalLoadingData> {

    /**
     * A single observer instance, so it can be unregistered from an old adapter when
     * instantiateAdapter builds a new one.
     */
    private final JournalAdapterDataObserver dataObserver = new JournalAdapterDataObserver();
    private JournalListAdapter adapter;
    private TextView calendarItemsCountTextView;
    private TextView dayTextView;
    /**
     * The query strings below are rebuilt for each day in onPrepareSearchStmt. A null query means
     * that type is not permitted.
     */
    private String workTimeQueryStmt;
    private String effortQueryStmt;
    /**
     * Built once in onCreate and used as a format string that takes the day's start and end.
     */
    private String workTimeFetchSchema;
    private String mileageQuery;
    private AppBarLayout headerView;
    private FloatingActionButton createButton;

    /**
     * Reused calendar for the day arithmetic in updateCurrentDayTo.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Set at attach time. It controls both the button's visibility and whether the scroll behavior
     * may show the button.
     */
    private boolean createButtonAllowed;
    private CreateObjectListener createObjectListener;

    /**
     * Main-thread scope handed to every adapter this fragment creates, and cancelled in onDestroy.
     */
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());

    /**
     * Arguments carry a fresh UserInfo, the show action type, and the day to display under
     * key_assignment_date.
     */
    public static JournalListFragment newInstance(long currentTime) {
        JournalListFragment instance = new JournalListFragment();
        Bundle bundle = new Bundle();
        UserInfo userInfo = new UserInfo();
        bundle.putParcelable("general_user_info_key", userInfo);
        bundle.putInt("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        bundle.putLong("key_assignment_date", currentTime);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes precedence over the activity. If neither implements the
        // listener, creation stays disabled.
        if (getParentFragment() instanceof CreateObjectListener) {
            createObjectListener = (CreateObjectListener) getParentFragment();
        } else if (getActivity() instanceof CreateObjectListener) {
            createObjectListener = (CreateObjectListener) getActivity();
        }

        createButtonAllowed = createObjectListener != null && createObjectListener.hasCreatePermission();
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment keeps no reference to a host it has left.
        createObjectListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The schema is built once per fragment instance, and onPrepareSearchStmt formats it for
        // each day.
        workTimeFetchSchema = WorkTimeUtils.getWorkTimeFilterQuery(true);
        super.onCreate(savedInstanceState);
        setupEmptyView(R.string.journal_empty_list);
    }

    @Override
    protected void onCurrentDayChanged(long currentDay) {
        super.onCurrentDayChanged(currentDay);
        // Views are null outside the onCreateView to onDestroyView span, and the adapter is null
        // before instantiateAdapter, so each is updated only when present.
        if (dayTextView != null) {
            dayTextView.setText(TimeUtil.toLongDateFormat(currentDay));
        }
        if (adapter != null) {
            adapter.setCurrentDayStart(currentDay);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarAssignmentsIcon:
            case R.id.assignmentDayTextView:
                showDatePicker();
                break;

            case R.id.arrowLeft:
                // The arrows step exactly one calendar day back or forward from the current day.
                updateCurrentDayTo(getCurrentDayInMilli(), -1);
                break;

            case R.id.arrowRight:
                updateCurrentDayTo(getCurrentDayInMilli(), 1);
                break;

            case R.id.createFab:
                if (createObjectListener != null) {
                    // The creation screen opens only when this sync check returns true.
                    if (UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, getFragmentActivity())) {
                        createObjectListener.openCreationScreen();
                    }
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Update the current day to a new value.
     *
     * @param currentDay ; the current day
     * @param changeBy   ; positive, negative, etc, to increase/decrease the value of "{@code currentDay}".
     */
    private void updateCurrentDayTo(long currentDay, int changeBy) {
        // Adding to DAY_OF_MONTH lets Calendar roll over the month and year. For example, -1 from
        // the first of March lands on the last day of February.
        calendar.setTimeInMillis(currentDay);
        calendar.add(Calendar.DAY_OF_MONTH, changeBy);
        updateCurrentDay(calendar.getTimeInMillis(), true, true);
    }

    @Override
    public void updateCurrentDay(long newValue, boolean updateView, boolean loadData) {
        super.updateCurrentDay(newValue, updateView, loadData);
        // Shows the button again only when data will load and creation is allowed.
        if (createButton != null && createButtonAllowed && loadData) {
            createButton.show();
        }
        // The header is expanded after each day change so the date row is visible.
        expandHeader();
    }

    private void expandHeader() {
        if (headerView != null) {
            headerView.setExpanded(true, true);
        }
    }

    @Override
    protected void onDayChangedNoData() {
        // A day change without a data load is handled as a full content refresh.
        onRefreshContent();
    }

    @Override
    protected boolean isAdapterEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || adapter.isAdapterEmpty();
    }

    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<Persistent, ? extends BaseRecyclerListViewHolder<Persistent>, JournalLoadingData> instantiateAdapter() {
        // Moves the observer off any previous adapter, so count updates come only from the adapter
        // in use.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter = new JournalListAdapter(this, getCurrentDayInMilli(), uiScope);
        adapter.registerAdapterDataObserver(dataObserver);
        return adapter;
    }

    @Override
    protected void clearRefreshManager() {
        // Clears the refresh flags for the same three booking types that checkIfNeedRefresh tests.
        RefreshManager.getInstance().remove(DTOTimeEffort.class);
        RefreshManager.getInstance().remove(DTOWorkTime.class);
        RefreshManager.getInstance().remove(DTOMileage.class);
    }

    @Override
    protected boolean checkIfNeedRefresh() {
        // A pending change to any one of the three types is enough to trigger a refresh.
        return RefreshManager.getInstance().checkIfNeedRefresh(DTOTimeEffort.class) ||
                RefreshManager.getInstance().checkIfNeedRefresh(DTOWorkTime.class) ||
                RefreshManager.getInstance().checkIfNeedRefresh(DTOMileage.class);
    }

    @Override
    public void onPrepareSearchStmt(String userInput) {
        long startDay = getCurrentDayInMilli();
        // one day in milliseconds
        long endDay = startDay + 86400000L;
        // A type without permission gets a null query and so adds nothing to the list.
        String permissions = GalderelApplication.getCompanySettings().fetchJournalModulePermissions();
        effortQueryStmt = JournalUtils.hasEffortPermission(permissions) ? DTOTimeEffortUtils.getEffortsForDayQuery(startDay, endDay) : null;
        workTimeQueryStmt = JournalUtils.hasWorkTimePermission(permissions)
                ? String.format(workTimeFetchSchema, startDay, endDay)
                : null;
        mileageQuery = JournalUtils.hasMileagePermission(permissions) ? DTOMileageUtils.getMileagesForDayQuery(startDay, endDay) : null;
    }

    @NonNull
    @Override
    protected Class<DTOTimeEffort> getDTOClass() {
        return DTOTimeEffort.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.journal_fragment, container, false);
        headerView = mainView.findViewById(R.id.appBarLayout);
        ViewGroup listArea = mainView.findViewById(R.id.listArea);
        mainView.findViewById(R.id.calendarAssignmentsIcon).setOnClickListener(this);
        calendarItemsCountTextView = mainView.findViewById(R.id.calendarAssignmentsCount);
        dayTextView = mainView.findViewById(R.id.assignmentDayTextView);
        dayTextView.setOnClickListener(this);
        // Shows the count right away if an adapter already exists; otherwise updateItemsCount does
        // nothing.
        updateItemsCount();

        // The base list view is built with listArea as its container. If it comes back already
        // attached to a parent, it is detached first, because addView below throws for a child
        // that has a parent.
        View rootView = super.onCreateView(inflater, listArea, savedInstanceState);

        if (rootView.getParent() != null) {
            ((ViewManager) rootView.getParent()).removeView(rootView);
        }

        createButton = mainView.findViewById(R.id.createFab);
        // Hidden entirely when creation is not allowed, and the scroll behavior is told the same
        // so scrolling cannot reveal the button.
        createButton.setVisibility(createButtonAllowed ? View.VISIBLE : View.GONE);

        ScrollAwareFABBehavior behavior = (ScrollAwareFABBehavior) ((CoordinatorLayout.LayoutParams) createButton.getLayoutParams()).getBehavior();
        behavior.setVisibleAllowed(createButtonAllowed);
        createButton.setOnClickListener(this);

        listArea.addView(rootView);
        mainView.findViewById(R.id.arrowLeft).setOnClickListener(this);
        mainView.findViewById(R.id.arrowRight).setOnClickListener(this);
        setHeaderView(headerView, listArea);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared so the fragment does not keep the destroyed hierarchy alive.
        // The null checks elsewhere depend on this.
        calendarItemsCountTextView = null;
        dayTextView = null;
        createButton = null;
        headerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the scope shared by every adapter this fragment created.
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDestroy();
    }

    @Override
    public List<Date> getDatesWithItems(List<Date> databaseResult) {
        // No dates are reported as having items, and the database result is ignored.
        return new ArrayList<>();
    }

    @Override
    protected JournalLoadingData getListLoadingData() {
        // Pairs the queries from the last onPrepareSearchStmt with the current day. The adapter
        // uses this day start when computing the totals.
        return new JournalLoadingData(effortQueryStmt, workTimeQueryStmt, mileageQuery, getCurrentDayInMilli());
    }

    private void updateItemsCount() {
        if (calendarItemsCountTextView != null
                && adapter != null) {
            // Shows bookings without the summary row. For example, two efforts and one mileage
            // display 3.
            calendarItemsCountTextView.setText(String.valueOf(adapter.getBookingsCount()));
        }
    }

    /**
     * Refreshes the count on inserts, removals and full changes. A full change also scrolls back
     * to the top, so a newly loaded day starts at its first row.
     */
    private class JournalAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateItemsCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateItemsCount();
        }

        @Override
        public void onChanged() {
            updateItemsCount();
            scrollToZeroPosition();
        }
    }
}

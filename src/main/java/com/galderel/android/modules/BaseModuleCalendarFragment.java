/*
 * Shows a month calendar beside or above a list of the persistent objects that belong to the
 * selected day. When a date is selected, a query is built from the subclass's query, filter and
 * sort statements, and the matching objects are loaded either through a background request
 * listener or directly on the calling thread. The result replaces objectList, and the adapter
 * redraws the list. In async mode each row first shows a progress placeholder, and a second
 * listener loads its object by position. The object is bound only if the row still shows that
 * position of the same list. onCreate must run before the view is built, because it creates the
 * listeners and the adapter that onCreateView attaches.
 */
package com.galderel.android.modules;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.galderel.android.BaseFragment;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.async.lists.DBListElementLoadingRequest;
import com.galderel.android.async.lists.DBListLoadingRequest;
import com.galderel.android.async.lists.ListElementLoadingData;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.calendar.CalendarListLoadData;
import com.galderel.android.components.listrefresh.IListRefreshComponent;
import com.galderel.android.components.listrefresh.ListRefreshComponent;
import com.galderel.android.components.listrefresh.ObjectTypeUpdated;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.impl.DTOArray;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.Filterable;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.galderel.android.widgets.calendar.CalendarView;
import com.galderel.android.widgets.calendar.MonthFlipperView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import utilities.Trace;

/**
 * Subclasses supply the DTO class, the date-range query, the row view holder, row binding and the
 * per-day match test used to mark calendar dates.
 */
public abstract class BaseModuleCalendarFragment<T extends Persistent> extends BaseFragment implements MonthFlipperView.OnCalendarListener, AdapterView.OnItemClickListener, IModuleComponent, Filterable {

    private static final String TAG = BaseModuleCalendarFragment.class.getSimpleName();

    /**
     * The whole list is swapped out by onFetchedObjectDataInBackgroundFinished rather than edited,
     * so its identity tells a finished row load whether it still refers to the displayed list.
     */
    @NonNull
    protected List<T> objectList = new ArrayList<>();
    private ListView listView;
    private CalendarListAdapter listAdapter;
    private IListRefreshComponent listRefreshComponent;
    /**
     * isFirst forces a fetch on the first resume. isObjectListInitialized stops fetchObjectData
     * from re-selecting the date until it is reset by onPause, onResume or onPrepareSearchStmt.
     */
    private boolean isFirst, isObjectListInitialized;
    /**
     * The query of the list load in flight, or null. It is compared against new selections to skip
     * duplicates, and its tag is used to replace or cancel the request.
     */
    private CalendarListLoadData<T> mCurrentFetchDataQuery;
    protected CalendarView calendarView;
    protected UserInfo mUserInfo;
    /**
     * The date to restore on the next fetch. It is updated after each finished load and again on
     * pause from the calendar's current selection.
     */
    private Calendar selectCalendar;
    protected BaseFilterEntity filterEntity;
    private OnViewPageInterceptListener mOnViewPageInterceptListener;
    /**
     * Used as the filter only while filterEntity is null.
     */
    private String originalFilterStatement;
    private View emptyListView;
    private View rootView;
    private ScrollView calendarContainer;
    private DBLoadingListener<T, ListElementLoadingData> mDBListElementLoadingListener;
    private DBLoadingListener<List<T>, CalendarListLoadData<T>> mLoadDataListener;

    {
        // Instance initializers run before a subclass's field initializers, so
        // createObjectTypeUpdateComponent and getDTOClass are called here before subclass fields
        // are set and must not depend on them.
        isFirst = true;
        selectCalendar = Calendar.getInstance();
        listRefreshComponent = new ListRefreshComponent(createObjectTypeUpdateComponent());
    }

    // In the placeholder stage only the progress bar is shown until the item has been loaded
    private void bindModuleView(@NonNull BaseListViewHolder holder, T object, boolean isPlaceHolderStage) {
        // INVISIBLE keeps the row's space so the progress bar has room, while GONE on the bar in
        // the loaded state frees it again.
        if (isPlaceHolderStage) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            bindModuleView(holder, object);
            holder.progressBar.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.VISIBLE);
            // Asks for a new layout because the bound content can change the row height.
            holder.getView().requestLayout();
        }
    }

    private void initLoadingListeners() {
        mDBListElementLoadingListener = new DBLoadingListener<T, ListElementLoadingData>() {
            @Override
            @UiThread
            public void onItemLoaded(@NonNull ListElementLoadingData queryData, T object) {
                // Returns null when the position has scrolled out of the visible rows, and then
                // nothing is bound.
                final View view = AndroidUtils.getViewByPosition(queryData.position, listView);
                // An item of a list that has since been replaced is not bound.
                if (queryData.list == objectList && view != null && view.getTag() instanceof BaseListViewHolder) {
                    BaseListViewHolder holder = (BaseListViewHolder) view.getTag();
                    // Rows are recycled, so the holder may already show another position. In that
                    // case the late result is dropped.
                    if (holder.getCurrentPosition() == queryData.position) {
                        bindModuleView(holder, object, false);
                    }
                }
            }

            @Override
            @WorkerThread
            public T performLoad(@NonNull ListElementLoadingData queryData) {
                // Loads from the list the request was made for, not the one shown now.
                return loadDataInBackground(queryData.position, (List<T>) queryData.list);
            }
        };

        mLoadDataListener = new DBLoadingListener<List<T>, CalendarListLoadData<T>>() {
            @Override
            @UiThread
            public void onItemLoaded(@NonNull CalendarListLoadData<T> queryData, @Nullable List<T> payload) {
                // A null result becomes an empty list, so the finish handler always receives a
                // non-null list.
                onFetchedObjectDataInBackgroundFinished(queryData, payload == null ? new ArrayList<>() : payload);
                // Cleared after finishing so that selecting the same date again is not mistaken
                // for a duplicate of a request still in flight.
                mCurrentFetchDataQuery = null;
            }

            @Override
            @WorkerThread
            public List<T> performLoad(@NonNull CalendarListLoadData<T> queryData) {
                return fetchObjectDataInBackground(queryData);
            }
        };
    }

    private void updateListDivider(@NonNull ListView listView, boolean hideDivider) {
        if (hideDivider) {
            // Only removes the divider. With false the layout's own divider stays.
            listView.setDivider(null);
        }
    }

    // Side by side in landscape, stacked in portrait
    private void updateScreenLayout(int orientation) {
        LinearLayout.LayoutParams lpListContainer;
        LinearLayout.LayoutParams lpCalendarContainer;
        LinearLayout.LayoutParams lpListView;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, zero widths with weight 1 each give the calendar and the list equal
            // halves of the horizontal row.
            lpListContainer = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lpCalendarContainer = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lpListView = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);
            lpCalendarContainer.weight = 1.0f;
            lpListContainer.weight = 1.0f;
            lpListView.weight = 1.0f;
        } else {
            // In portrait the calendar wraps its content height and the list fills the rest.
            // Weights are reset to 0 so they do not carry over from landscape.
            lpListContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lpCalendarContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpListView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
            lpCalendarContainer.weight = 0;
            lpListContainer.weight = 0;
            lpListView.weight = 0;
        }
        // The empty view takes the list container's parameters so it sits where the list would be.
        emptyListView.setLayoutParams(lpListContainer);
        calendarContainer.setLayoutParams(lpCalendarContainer);
        listView.setLayoutParams(lpListView);
        rootView.invalidate();
    }

    public void addItem(@NonNull T object, Comparator<T> comparator) {
        objectList.add(object);
        // The whole list is re-sorted after each addition, not inserted in place.
        Collections.sort(objectList, comparator);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    protected boolean checkIfNeedRefresh() {
        return listRefreshComponent.isRefreshRequired();
    }

    protected void clearRefresh() {
        // Removes this DTO class from the shared refresh registry.
        RefreshManager.getInstance().remove(getDTOClass());
    }

    @NonNull
    protected ObjectTypeUpdated createObjectTypeUpdateComponent() {
        return new ObjectTypeUpdated(getDTOClass());
    }

    public void deleteItem(@NonNull T object) {
        objectList.remove(object);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void fetchObjectData() {
        if (calendarView != null) {
            // The date is pushed to the calendar, with this fragment as its listener, only once
            // per reset of the flag. Calls before the view exists (calendarView null) do nothing
            // and leave the flag unset.
            if (!isObjectListInitialized) {
                calendarView.setSelectedDate(selectCalendar, this);
            }
            isObjectListInitialized = true;
        }
    }

    @NonNull
    @WorkerThread
    protected List<T> fetchObjectDataInBackground(@NonNull CalendarListLoadData<T> queryData) {
        // Default load on the worker thread, or on the calling thread when shouldUseAsyncLoading
        // returns false.
        return DBUtilitiesKt.getListOfDTOsFromRequest(queryData.itemClass, queryData.query, null);
    }

    public Date getCurrentSelectDate() {
        return calendarView.getSelectDate();
    }

    @Override
    @WorkerThread
    public List<Date> getDatesWithValues(List<Date> dates) {
        List<Date> dateList = new ArrayList<>();
        Date startDate = dates.get(0);
        Date endDate = dates.get(dates.size() - 1);
        String query = getQueryStatement(startDate, endDate) + getFilterStatement() + getSortStatement();
        DTOArray<T> list = new DTOArray<>(getDTOClass(), query, null);
        for (Date date : dates) {
            for (int i = 0, count = list.size(); i < count; i++) {
                T object = list.get(i);
                if (object != null && hasDayEvents(date, object)) {
                    dateList.add(date);
                    break;
                }
            }
        }
        // Frees the array's resources once scanning is done.
        list.release();
        return dateList;
    }

    protected abstract Class<T> getDTOClass();

    protected String getFilterStatement() {
        String filter;
        if (filterEntity != null) {
            filter = filterEntity.getFilterResultStmt();
        } else {
            filter = originalFilterStatement;
        }
        // Example: a filter of "status = 1" yields " AND status = 1", appended after the query
        // statement. An empty or null filter adds nothing.
        return TextUtils.isEmpty(filter) ? "" : " AND " + filter;
    }

    protected CalendarListLoadData<T> getListLoadingData(Date date) {
        // onDateSelected uses equals on these objects to detect a repeat of the load in flight.
        return new CalendarListLoadData<>(getLoadQueryString(date), getDTOClass(), date);
    }

    protected abstract BaseListViewHolder getModuleViewHolder(int position, ViewGroup parent);

    protected abstract void bindModuleView(BaseListViewHolder holder, T object);

    protected String getColumns() {
        return "*";
    }

    protected String getLoadQueryString(Date date) {
        // A single day is queried as a range whose start and end are both that date.
        return getQueryStatement(date, date) + getFilterStatement() + getSortStatement();
    }

    protected abstract String getQueryStatement(Date startDate, Date endDate);

    protected String getSortStatement() {
        return "";
    }

    @Override
    public String getSearchDTOType() {
        return getDTOClass().getSimpleName();
    }

    @WorkerThread
    protected T loadDataInBackground(int position, List<T> objects) {
        T object = null;
        if (objects != null) {
            // Reads from the list captured in the request, so a later swap of objectList does not
            // shift the index. A null list yields null.
            object = objects.get(position);
            if (object != null) object.getId();
        }
        return object;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the side-by-side or stacked layout for the new orientation.
        updateScreenLayout(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners and the adapter must exist before onCreateView sets the adapter and before
        // any load is queued.
        initLoadingListeners();
        listAdapter = new CalendarListAdapter();
        if (getArguments() != null) {
            mUserInfo = getArguments().getParcelable("general_user_info_key");
            filterEntity = getArguments().getParcelable("filter_entity_key");
            originalFilterStatement = mUserInfo.getString("module_list_fragment_filter_express");
        }
        // The host activity must be a BaseModuleContainer, or this cast fails.
        mOnViewPageInterceptListener = ((BaseModuleContainer) getActivity()).mOnViewPageInterceptListener;
        // Goes through onSearch(null, true) to fetchObjectData, which does nothing yet because
        // calendarView is still null here.
        onSearch(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_base, container, false);
        listView = rootView.findViewById(android.R.id.list);
        emptyListView = rootView.findViewById(android.R.id.empty);
        calendarContainer = rootView.findViewById(R.id.calendar_view_container);
        // The divider is chosen before the adapter is attached so the first drawing already uses
        // it.
        updateListDivider(listView, isHideDivider());
        onExtendListView(listView);
        listView.setEmptyView(emptyListView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        calendarView = rootView.findViewById(R.id.calendar_view);
        calendarView.setonViewPageInterceptorListener(mOnViewPageInterceptListener);
        return rootView;
    }

    @Override
    public final void onDateSelected(Date date, boolean isValueChangeOnUI, boolean isIgnore) {
        CalendarListLoadData<T> queryData = getListLoadingData(date);
        if (isValueChangeOnUI) {
            if (queryData != null && !queryData.equals(mCurrentFetchDataQuery)) {
                if (shouldUseAsyncLoading()) {
                    ListLoadingData prevQueryData = mCurrentFetchDataQuery;
                    mCurrentFetchDataQuery = queryData;
                    addRequest(new DBListLoadingRequest<>(mCurrentFetchDataQuery, mLoadDataListener, this), prevQueryData != null ? prevQueryData.getTag() : null);
                } else {
                    // Runs on the calling thread, so a subclass that turns async loading off must
                    // keep its query cheap.
                    List<T> payload = fetchObjectDataInBackground(queryData);
                    onFetchedObjectDataInBackgroundFinished(queryData, payload);
                }
            }
        } else {
            if (mCurrentFetchDataQuery != null) {
                cancelRequest(mCurrentFetchDataQuery.getTag());
                mCurrentFetchDataQuery = null;
            }
            onFetchedObjectDataInBackgroundFinished(queryData, new ArrayList<>());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops references to the loaded objects.
        objectList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the page intercept listener from the calendar.
        calendarView.setonViewPageInterceptorListener(null);
    }

    protected void onExtendListView(ListView listView) {

    }

    protected void onFetchedObjectDataInBackgroundFinished(@NonNull CalendarListLoadData<T> queryData, @NonNull List<T> payload) {
        isObjectListInitialized = true;
        // The payload becomes the list itself, so the adapter and row loads refer to it from now
        // on.
        objectList = payload;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // Remembers the loaded day so a later fetch re-selects it.
        selectCalendar.setTime(queryData.date);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position maps directly to objectList, which assumes the list view has no header
        // rows.
        T currentObject = this.objectList.get(position);
        listRefreshComponent.onItemSelected(position);
        Intent intent = new Intent(getActivity(), currentObject.pickDetailContainer());
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        ReflectArgs[] args = new ReflectArgs[1];
        // The detail screen receives the object by its class and realGuid under the "id" key.
        args[0] = new ReflectArgs("id", getDTOClass(), currentObject.realGuid());
        userInfo.putInfo("general_target_activity_titile", currentObject.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", args);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting the flag lets the next fetchObjectData re-select the date saved just below.
        isObjectListInitialized = false;
        if (mUserInfo.getBoolean("module_main_entrance", false)) {
            clearRefresh();
        }
        selectCalendar.setTime(getCurrentSelectDate());
    }

    @Override
    public void onPrepareSearchStmt(String searchStmt) {
        isObjectListInitialized = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first resume or when the refresh component reports changes. Otherwise it
        // marks the list as current so fetchObjectData stays idle.
        if (isFirst || checkIfNeedRefresh()) {
            isFirst = false;
            isObjectListInitialized = false;
            fetchObjectData();
            listRefreshComponent.resetItemSelection();
        } else {
            isObjectListInitialized = true;
        }
    }

    @Override
    public void onSearch(String filterType, boolean requestData) {
        if (requestData) {
            fetchObjectData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateScreenLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public boolean setFilterEntity(BaseFilterEntity filterEntity, String searchStmt) {
        // An equal filter returns false without searching again.
        if (this.filterEntity != null && this.filterEntity.equals(filterEntity)) {
            return false;
        }
        this.filterEntity = filterEntity;
        final String filter = filterEntity.getFilterResultStmt();
        final String sort = filterEntity.getSortResultStmt();
        Trace.i(TAG, "get filter entity result, Filter = " + filter + ", Sort = " + sort);
        // This reaches fetchObjectData, which only reloads if isObjectListInitialized was reset
        // beforehand, for example by onPrepareSearchStmt.
        this.onSearch(searchStmt);
        return true;
    }

    protected abstract boolean hasDayEvents(Date date, T object);

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    protected boolean isHideDivider() {
        return false;
    }

    public void updateDataExistanceForDates() {
        calendarView.updateDates();
    }

    public void updateItem(@NonNull T object, Comparator<T> comparator) {
        // The object must already be in the list by equals. Otherwise indexOf gives -1 and set
        // throws.
        int i = objectList.indexOf(object);
        objectList.set(i, object);
        Collections.sort(objectList, comparator);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearch(String searchStmt) {
        this.onSearch(searchStmt, true);
    }

    protected boolean shouldUseAsyncLoading() {
        return true;
    }

    /**
     * Reads objectList at call time, so a replaced list is picked up on the next
     * notifyDataSetChanged.
     */
    private class CalendarListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return objectList.size();
        }

        @Override
        public Object getItem(int i) {
            return objectList.get(i);
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
            final BaseListViewHolder holder;
            // A recycled view is reused only if it carries a holder. Otherwise a new holder is
            // created and stored as the view's tag.
            if (convertView == null || !(convertView.getTag() instanceof BaseListViewHolder)) {
                holder = getModuleViewHolder(position, viewGroup);
                final View view = holder.getView();
                view.setTag(holder);
            } else {
                holder = (BaseListViewHolder) convertView.getTag();
            }
            if (shouldUseAsyncLoading()) {
                int oldTag = holder.getCurrentPosition();
                // A row that has moved to a new position shows the placeholder until its object
                // arrives, while a row at the same position keeps its content.
                if (oldTag != position) {
                    holder.setCurrentPosition(position);
                    bindModuleView(holder, null, true);
                }
                // Each call queues a load for this position against the current objectList. Its
                // tag is derived from the row's old position, and the finished load is checked
                // against both the position and the list.
                DBListElementLoadingRequest<T> request = new DBListElementLoadingRequest<>(new ListElementLoadingData(position, objectList), mDBListElementLoadingListener, null);
                String tag = ListElementLoadingData.getElementTag(oldTag);
                addRequest(request, tag);
            } else {
                holder.setCurrentPosition(position);
                bindModuleView(holder, objectList.get(position), false);
            }
            return holder.getView();
        }

        @Override
        public long getItemId(int i) {
            // Item ids are just positions, so they are not stable when the list changes.
            return i;
        }
    }

}

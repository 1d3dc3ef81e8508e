/*
 * Abstract base for module screens that pair a month calendar with a list of the entities falling
 * on the selected day. When a date is selected, onDateSelected builds a query from the subclass's
 * date statement plus filter and sort text. It hands that query to a background DB request, and
 * the listener puts the results into the list adapter. The calendar separately asks
 * getDatesWithValues which days of a month to mark. The isObjectListInitialized flag, shared by
 * onResume, onPause, search and fetchObjectData, decides whether the stored date is re-selected on
 * the calendar, and subclasses supply the DTO class, date query, per-day match test and row
 * binding.
 */
package com.galderel.android.modules.calendar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.BaseFragment;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.async.lists.DBListLoadingRequest;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.calendar.CalendarListLoadData;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.listrefresh.IListRefreshComponent;
import com.galderel.android.components.listrefresh.ListRefreshComponent;
import com.galderel.android.components.listrefresh.ObjectTypeUpdated;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.IModuleComponent;
import com.galderel.android.modules.OnViewPageInterceptListener;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.Filterable;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponentKt;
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

import kotlinx.coroutines.CoroutineScope;

import utilities.Trace;

public abstract class BaseModuleCalendarFragment<T extends Persistent> extends BaseFragment implements MonthFlipperView.OnCalendarListener, AdapterView.OnItemClickListener, IModuleComponent, Filterable, IModuleCalendarItemLoader<T> {
    
    private static final String TAG = BaseModuleCalendarFragment.class.getSimpleName();
    
    private View rootView;
    private ListView listView;
    private ScrollView calendarContainer;
    private View emptyListView;
    
    /**
     * True once the list reflects the current selection; while false, fetchObjectData re-selects
     * selectCalendar on the calendar view.
     */
    private boolean isObjectListInitialized;
    /**
     * Forces a load on the first onResume even when no refresh has been flagged.
     */
    private boolean isFirst = true;
    
    private CalendarListAdapter listAdapter;
    protected CalendarView calendarView;
    
    /**
     * Filter expression from the launch user info; getFilterStatement uses it only while
     * filterEntity is null.
     */
    private String originalFilterStatement;
    protected BaseFilterEntity filterEntity;
    
    public @NonNull
    UserInfo mUserInfo;
    
    private IListScreenConfigurationComponent<?> screenConfigurationComponent;
    
    private OnViewPageInterceptListener mOnViewPageInterceptListener;
    
    private DBLoadingListener<List<T>, CalendarListLoadData<T>> mLoadDataListener;
    /**
     * Query of the load in flight, or null when there is none; loadDataByDate compares against it
     * to skip repeats, and it is cleared when results arrive or the load is cancelled.
     */
    private CalendarListLoadData<T> mCurrentFetchDataQuery;
    
    /**
     * Date to re-select when the list is rebuilt, kept in step by load results, onPause and a
     * configured range start.
     */
    private Calendar selectCalendar;
    
    /**
     * Range bounds read from user info in onCreateView; the range applies only when both are
     * positive.
     */
    private long startDate;
    private long endDate;
    private IListRefreshComponent listRefreshComponent;
    /**
     * Main-dispatcher scope shared with the adapter and screen configuration, cancelled in
     * onDestroy.
     */
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());
    
    public BaseModuleCalendarFragment() {
        selectCalendar = Calendar.getInstance();
        // The refresh component is built in the constructor, so createObjectTypeUpdateComponent,
        // and the getDTOClass it calls, run before onCreate.
        listRefreshComponent = new ListRefreshComponent(createObjectTypeUpdateComponent());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initLoadingListeners();
        screenConfigurationComponent = onCreateScreenConfigurationComponent();
        // getObjectList reads its items from this adapter, so the adapter owns the displayed list.
        listAdapter = new CalendarListAdapter<>(this, uiScope);
        
        if (getArguments() != null) {
            mUserInfo = getArguments().getParcelable("general_user_info_key");
            filterEntity = getArguments().getParcelable("filter_entity_key");
            // The original filter comes from the user info bundle rather than straight from the
            // arguments.
            originalFilterStatement = mUserInfo.getString("module_list_fragment_filter_express");
        }
        
        // The host activity is cast, so this fragment expects to live in a BaseModuleContainer.
        mOnViewPageInterceptListener = ((BaseModuleContainer) getActivity()).mOnViewPageInterceptListener;
        // calendarView is still null here, so this reaches fetchObjectData without loading; the
        // first load comes from onResume once the view exists.
        onSearch(null);
    }
    
    @NonNull
    protected ObjectTypeUpdated createObjectTypeUpdateComponent() {
        return new ObjectTypeUpdated(getDTOClass());
    }
    
    private void initLoadingListeners() {
        // performLoad runs the prebuilt query through fetchObjectDataInBackground; onItemLoaded
        // maps a null result to an empty list and clears the in-flight query so the same date can
        // be requested again.
        mLoadDataListener = new DBLoadingListener<List<T>, CalendarListLoadData<T>>() {
            @Override
            public List<T> performLoad(@NonNull CalendarListLoadData<T> model) {
                return fetchObjectDataInBackground(model);
            }
            
            @Override
            public void onItemLoaded(@NonNull CalendarListLoadData<T> model, @Nullable List<T> items) {
                onFetchedObjectDataInBackgroundFinished(model, items == null ? new ArrayList<>() : items);
                mCurrentFetchDataQuery = null;
            }
        };
    }
    
    @Nullable
    @Override
    public T loadDataInBackground(int position, @Nullable List<? extends T> list) {
        T o = null;
        if (list != null) {
            Object object = list.get(position);
            if (object != null) {
                ((Persistent) object).getId();
            }
            o = (T) object;
        }
        return o;
    }
    
    protected void onFetchedObjectDataInBackgroundFinished(@NonNull CalendarListLoadData<T> model, @NonNull List<T> items) {
        // Replaces the adapter's items and moves selectCalendar to the loaded date, so a later
        // re-selection returns to that day.
        isObjectListInitialized = true;
        if (listAdapter != null) {
            listAdapter.setItemList(items);
            listAdapter.notifyDataSetChanged();
        }
        selectCalendar.setTime(model.date);
    }
    
    @WorkerThread
    @NonNull
    protected List<T> fetchObjectDataInBackground(@NonNull CalendarListLoadData<T> internalDatum) {
        // Runs the query text already built into the model against its item class.
        return DBUtilitiesKt.getListOfDTOsFromRequest(internalDatum.itemClass, internalDatum.query, null);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_base, container, false);
        listView = rootView.findViewById(android.R.id.list);
        emptyListView = rootView.findViewById(android.R.id.empty);
        // Subclass hook that runs before the empty view is attached to the list.
        updateEmptyListView(emptyListView, mUserInfo);
        calendarContainer = rootView.findViewById(R.id.calendar_view_container);
        
        updateListDivider(listView, isHideDivider());
        onExtendListView(listView);
        listView.setEmptyView(emptyListView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        
        calendarView = rootView.findViewById(R.id.calendar_view);
        calendarView.setonViewPageInterceptorListener(mOnViewPageInterceptListener);
        startDate = mUserInfo.getLong("calendar_start_date");
        endDate = mUserInfo.getLong("calendar_end_date");
        // For example, positive start and end millis limit the calendar to that span and move the
        // initial selection to the start day; a zero in either keeps the full calendar and today's
        // date.
        if (startDate > 0 && endDate > 0) {
            calendarView.setDateRange(startDate, endDate);
            selectCalendar.setTimeInMillis(startDate);
        }
        return rootView;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Applies the layout for the current orientation once the views exist;
        // onConfigurationChanged repeats this on rotation.
        updateScreenLayout(getResources().getConfiguration().orientation);
    }
    
    private void updateListDivider(@NonNull ListView listView, boolean isHideDivider) {
        if (isHideDivider) {
            listView.setDivider(null);
        }
    }
    
    protected void updateEmptyListView(@NonNull View emptyListView, @NonNull UserInfo userInfo) {
    
    }
    
    protected void onExtendListView(ListView listView) {
    
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        calendarView.setonViewPageInterceptorListener(null);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first resume or when the refresh component reports changes; clearing
        // isObjectListInitialized first makes fetchObjectData re-select the date. Otherwise the
        // existing list is kept and marked current.
        if (isFirst || checkIfNeedRefresh()) {
            isFirst = false;
            isObjectListInitialized = false;
            fetchObjectData();
            listRefreshComponent.resetItemSelection();
        }
        else {
            isObjectListInitialized = true;
        }
    }
    
    protected boolean checkIfNeedRefresh() {
        return listRefreshComponent.isRefreshRequired();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        isObjectListInitialized = false;
        // Only a screen opened as the main module entrance removes its DTO class from the refresh
        // manager when paused.
        if (mUserInfo.getBoolean("module_main_entrance", false)) {
            clearRefresh();
        }
        // Remembers the calendar's current date so the next reload re-selects it.
        selectCalendar.setTime(getCurrentSelectDate());
    }
    
    protected void clearRefresh() {
        RefreshManager.getInstance().remove(getDTOClass());
    }
    
    public Date getCurrentSelectDate() {
        return calendarView.getSelectDate();
    }
    
    public long getStartDate() {
        return startDate;
    }
    
    public long getEndDate() {
        return endDate;
    }
    
    @Override
    public void onDestroy() {
        // Pending UI coroutines are cancelled before the adapter's items are cleared.
        ScopeProvider.INSTANCE.cancel(uiScope);
        getObjectList().clear();
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the entity's detail container with a show action, its title and an id binding from
        // the DTO class to its real guid; the refresh component records the selected position
        // first.
        Persistent object = (Persistent) getObjectList().get(position);
        listRefreshComponent.onItemSelected(position);
        Class<?> clazz = object.pickDetailContainer();
        Intent intent = new Intent(getActivity(), clazz);
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        ReflectArgs reflectArgs = new ReflectArgs("id", getDTOClass(), object.realGuid());
        userInfo.putInfo("general_target_activity_titile", object.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{reflectArgs});
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }
    
    @Override
    public final void onDateSelected(final Date date, boolean needFetchData, boolean isEventSource) {
        // The helper may defer the load into its callback until screen configuration is ready;
        // when it returns true the load runs here at once instead.
        if (BaseListScreenConfigurationComponentKt.initializeScreenConfigurationIfNeeded(screenConfigurationComponent, uiScope, null, () -> {
            loadDataByDate(date, needFetchData);
            return null;
        })) {
            loadDataByDate(date, needFetchData);
        }
    }
    
    private void loadDataByDate(final Date date, final boolean needFetchData) {
        CalendarListLoadData<T> query = getListLoadingData(date);
        if (needFetchData) {
            // A query equal to the one in flight is skipped; otherwise it becomes current and is
            // queued together with the previous query's tag.
            if (query != null && !query.equals(mCurrentFetchDataQuery)) {
                ListLoadingData oldCurrentFetchDataQuery = mCurrentFetchDataQuery;
                mCurrentFetchDataQuery = query;
                addRequest(new DBListLoadingRequest<>(mCurrentFetchDataQuery, mLoadDataListener, this),
                        oldCurrentFetchDataQuery != null ? oldCurrentFetchDataQuery.getTag() : null);
            }
        }
        else {
            // Without a fetch, any in-flight load is cancelled by its tag and the list is shown
            // empty for the date.
            ListLoadingData oldCurrentFetchDataQuery = mCurrentFetchDataQuery;
            if (oldCurrentFetchDataQuery != null) {
                cancelRequest(oldCurrentFetchDataQuery.getTag());
                mCurrentFetchDataQuery = null;
            }
            onFetchedObjectDataInBackgroundFinished(query, new ArrayList<>());
        }
    }
    
    @WorkerThread
    @Override
    public List<Date> getDatesWithValues(List<Date> datesInMonth) {
        List<Date> datesWithValues = new ArrayList<>();
        String query = getQueryStatement(datesInMonth.get(0), datesInMonth.get(datesInMonth.size() - 1));
        query += getFilterStatement();
        query += this.getSortStatement();
        
        List<T> objects = DBUtilitiesKt.getListOfDTOsFromRequest(getDTOClass(), query, null);
        int objectCount = objects.size();
        int dateCount = datesInMonth.size();
        for (int d = 0; d < dateCount; d++) {
            Date date = datesInMonth.get(d);
            for (int i = 0; i < objectCount; i++) {
                T object = objects.get(i);
                if (object == null) {
                    continue;
                }
                if (hasDayEvents(date, object)) {
                    datesWithValues.add(date);
                    break;
                }
            }
        }
        return datesWithValues;
    }
    
    protected CalendarListLoadData<T> getListLoadingData(@NonNull Date date) {
        return new CalendarListLoadData<>(getLoadQueryString(date), getDTOClass(), date);
    }
    
    protected String getLoadQueryString(@NonNull Date date) {
        // Start and end are both the selected date, so the list covers exactly one day.
        String query = getQueryStatement(date, date);
        query += this.getFilterStatement();
        query += this.getSortStatement();
        return query;
    }
    
    protected String getFilterStatement() {
        // A set filter entity takes priority over the launch filter. A filter of "x = 1" yields "
        // AND x = 1", and an empty or null filter adds nothing, so getQueryStatement's text must
        // accept an appended AND clause.
        String filter = filterEntity != null ? filterEntity.getFilterResultStmt() : originalFilterStatement;
        return TextUtils.isEmpty(filter) ? "" : " AND " + filter;
    }
    
    protected String getSortStatement() {
        return "";
    }
    
    /**
     * Query text for objects between the two dates; filter and sort text are appended to it
     * unchanged.
     */
    protected abstract String getQueryStatement(@NonNull Date startDateCtx, @NonNull Date endDateCtx);
    
    /**
     * Decides whether an object belongs on the given day; used only to mark dates in
     * getDatesWithValues.
     */
    protected abstract boolean hasDayEvents(@NonNull Date date, @NonNull T object);
    
    public void addItem(@NonNull T object, Comparator<T> comparator) {
        // Appends, then re-sorts the adapter's list with the given comparator before refreshing
        // the view.
        getObjectList().add(object);
        Collections.sort(getObjectList(), comparator);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
    
    public void updateItem(@NonNull T object, Comparator<T> comparator) {
        List<T> itemList = getObjectList();
        // Replaces the element equal to object; it must already be in the list, since indexOf
        // returns -1 otherwise and set then throws.
        itemList.set(itemList.indexOf(object), object);
        Collections.sort(itemList, comparator);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
    
    public void deleteItem(@NonNull T object) {
        getObjectList().remove(object);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
    
    public void updateDataExistanceForDates() {
        calendarView.updateDates();
    }
    
    public abstract void bindModuleView(@NonNull BaseListViewHolder holder, T object);
    
    public boolean isPostBindItemLoading() {
        return false;
    }
    
    public void postBindLoad(@NonNull T persistent) {
    
    }
    
    public void postBind(@NonNull T object, @NonNull BaseListViewHolder holder) {
    
    }
    
    protected boolean isHideDivider() {
        return false;
    }
    
    @Override
    public void onPrepareSearchStmt(String statement) {
        // Marks the list stale so the next fetchObjectData re-selects the date and reloads.
        isObjectListInitialized = false;
    }
    
    @Override
    public void fetchObjectData() {
        // Does nothing until the view exists; when the list is stale it re-selects selectCalendar,
        // passing this fragment as the calendar listener.
        if (calendarView != null) {
            if (!isObjectListInitialized) {
                calendarView.setSelectedDate(selectCalendar, this);
            }
            isObjectListInitialized = true;
        }
    }
    
    @Override
    public String getSearchDTOType() {
        return getDTOClass().getSimpleName();
    }
    
    @Override
    public boolean isSearchEnabled() {
        return false;
    }
    
    @Override
    public void onSearch(String statement, boolean fetchDataImmediately) {
        if (fetchDataImmediately) {
            fetchObjectData();
        }
    }
    
    @Override
    public void onSearch(String statement) {
        this.onSearch(statement, true);
    }
    
    @Override
    public void onBarcodeSearch(@Nullable String itemData) {
        this.onSearch(itemData);
    }
    
    @Override
    public boolean setFilterEntity(BaseFilterEntity filterEntity, String statement) {
        // Returns true if a new filter entity was set, otherwise false.
        if (this.filterEntity != null && this.filterEntity.equals(filterEntity)) {
            return false;
        }
        // An equal entity returns early without searching. A new one is stored before onSearch so
        // that getFilterStatement uses it, and it must be non-null because its statements are read
        // next.
        this.filterEntity = filterEntity;
        String filter = filterEntity.getFilterResultStmt();
        String sort = filterEntity.getSortResultStmt();
        Trace.i(TAG, "get filter entity result, Filter = " + filter + ", Sort = " + sort);
        
        this.onSearch(statement);
        
        return true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenLayout(newConfig.orientation);
    }
    
    private void updateScreenLayout(int orientation) {
        // Landscape puts the empty view, calendar and list side by side with zero widths and equal
        // weights; portrait stacks them full width, with the calendar wrapping its height.
        // rootView must be a LinearLayout.
        LinearLayout.LayoutParams emptyLayoutParam;
        LinearLayout.LayoutParams headParam;
        LinearLayout.LayoutParams contentParam;
        
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            emptyLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            headParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            contentParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);
            headParam.weight = 1;
            emptyLayoutParam.weight = 1;
            contentParam.weight = 1;
        }
        else {
            // Portrait Orientation
            emptyLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
            headParam.weight = 0;
            emptyLayoutParam.weight = 0;
            contentParam.weight = 0;
        }
        emptyListView.setLayoutParams(emptyLayoutParam);
        calendarContainer.setLayoutParams(headParam);
        listView.setLayoutParams(contentParam);
        rootView.invalidate();
    }
    
    @Nullable
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return null;
    }
    
    @NonNull
    protected final CoroutineScope getUiScope() {
        return uiScope;
    }
    
    @Nullable
    protected final <C extends DTOSyncObject> IListScreenConfigurationComponent<C> getScreenConfigurationComponent() {
        // Unchecked cast: the caller picks C, which must match the component made by
        // onCreateScreenConfigurationComponent.
        return (IListScreenConfigurationComponent<C>) screenConfigurationComponent;
    }
    
    @NonNull
    protected List<T> getObjectList() {
        // Changes to this list change what the adapter shows, so callers notify the adapter
        // afterwards.
        return listAdapter.getItemList();
    }
    
    protected String getColumns() {
        return "*";
    }
    
    protected abstract Class<T> getDTOClass();
    
}

/*
 * Shows a paged, searchable and filterable list of local database objects in a RecyclerView and
 * either returns the tapped item(s) to the calling screen or opens that item's details screen.
 * onCreate reads the launch UserInfo into filter data, action type, edit mode and bind arguments,
 * then restores or creates a filter entity and builds the first SQL query. Each search or refresh
 * rebuilds currentFilterQuery through onPrepareSearchStmt before fetchObjectData wraps it in
 * ListLoadingData and a Paging DataSource.Factory. The LiveData PagedList is then observed into
 * the adapter. Subclasses supply the DTO class and adapter, and may override hooks for page size,
 * columns, filters, translations and screen configuration.
 */
package com.galderel.android.modules.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.BaseFragment;
import com.galderel.android.async.AsyncQueue;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.paginated.DTOListFactoryData;
import com.galderel.android.async.lists.search.SearchLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.list.MultiSelectionTracker;
import com.galderel.android.components.listrefresh.IListRefreshComponent;
import com.galderel.android.components.listrefresh.ListRefreshComponent;
import com.galderel.android.components.listrefresh.ObjectTypeUpdated;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOPersonReservation;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.IModuleComponent;
import com.galderel.android.modules.ModuleListQueryExecutor;
import com.galderel.android.modules.OnSyncDataRefreshOption;
import com.galderel.android.modules.OnSyncDataRefreshable;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterEntityUtilsKt;
import com.galderel.android.modules.filter.FilterData;
import com.galderel.android.modules.filter.FilterDataProvider;
import com.galderel.android.modules.filter.FilterEntityProvider;
import com.galderel.android.modules.filter.Filterable;
import com.galderel.android.modules.filter.GroupFilterData;
import com.galderel.android.modules.report.ReportDataDetailActivity;
import com.galderel.android.modules.reservation.PersonReservationDetailContainer;
import com.galderel.android.modules.teams.TeamsModuleContainer;
import com.galderel.android.modules.utils.EmptyViewHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponentKt;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.search.ISearchHandler;
import com.galderel.android.utilities.search.SearchHandler;
import com.galderel.android.widgets.RecyclerViewWithEmptyState;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.DTOListBoundaryCallback;
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker;
import com.galderel.android.widgets.descriptor.inline.DropDownSelectionEvent;
import com.galderel.extensions.ClassExtensions;
import com.galderel.extensions.DTOListExtentions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import utilities.Trace;

/**
 * T is the persistent row type shown in the list, and D is the loading-data type handed to the
 * adapter. The fragment acts as the search, filter, adapter-click, empty-state and sync-refresh
 * listener for its own components.
 */
public abstract class BaseModuleRecycleListFragment<T extends Persistent, D extends ListLoadingData>
        extends BaseFragment
        implements IModuleComponent,
        Filterable,
        ISearchHandler.Listener,
        BaseRecyclerViewWithEmptyStateAdapter.RecyclerAdapterListener<T>,
        RecyclerViewWithEmptyState.ListStateListener,
        OnSyncDataRefreshable,
        FilterEntityProvider,
        FilterDataProvider {

    /**
     * Passed to startActivityForResult when a details screen opens; onActivityResult refreshes the
     * list when this request comes back with result code -2.
     */
    protected static final int ITEM_DETAILS_REQUEST_CODE = 2152;
    private static final String TAG = "BaseModuleRecycleListFragment";

    /**
     * Bundle keys written in onSaveInstanceState and read back at the end of the argument parsing
     * in onCreate.
     */
    private static final String GROUP_TYPE = "groupType";
    private static final String EMPTY_VIEW_HANDLER = "emptyViewHandler";
    private static final String IS_LIST_CLICK_ENABLED = "isListClickEnabled";
    /**
     * Request code for the filter screen started by showFilter; a RESULT_OK reply carries the new
     * filter entity.
     */
    private static final int REQUEST_ACTION_CHOOSE_FILTER = 101;
    /**
     * Default page size returned by getPageSize; a search uses SEARCH_PAGE_SIZE instead. With the
     * multiplier the prefetch distance is 30 * 2 = 60 items normally, and 5 * 2 = 10 while a
     * search query is active.
     */
    private static final int DEFAULT_PAGE_SIZE = 30;
    private static final int SEARCH_PAGE_SIZE = 5;
    private static final int DEFAULT_PREFETCH_DISTANCE_MULTIPLIER = 2;

    /**
     * 0 makes a tap return the item to the caller (or post a drop-down event), and 1 makes a tap
     * open details. Any other value only records the selection in listRefreshComponent.
     */
    private int goModuleType = 1;
    /**
     * The first onStart skips the refresh check. Later starts, such as returning from a details
     * screen, either refresh or rebind the list.
     */
    private boolean isFirstTimeInFragment = true;

    /**
     * Survives recreation through the saved state. Once it is false, onCreateView never asks
     * isListClickAllowed again, so it stays false until setListClickEnabled or
     * enableMultiSelection changes it.
     */
    private boolean isListClickEnabled = true;
    private EmptyViewHandler emptyViewHandler = new EmptyViewHandler();

    /**
     * Holds the filter, sort, join and group expressions. Both branches of onCreate assign it, so
     * it is non-null from then on.
     */
    private FilterData filterData;
    /**
     * Last search statement; onRefreshContent feeds it back into onPrepareSearchStmt so a refresh
     * keeps the active search.
     */
    private String currentSearchStmt;
    /**
     * Full SQL produced by onPrepareSearchStmt and wrapped into ListLoadingData on every fetch.
     */
    private String currentFilterQuery;

    @Nullable
    private String groupType;
    /**
     * Zero means the empty view keeps the text from the layout or from the empty view handler.
     */
    @StringRes
    private int emptyLabelId;
    private boolean isInEditMode;
    private boolean isModuleMainEntrance;
    private UserInfo userInfo;
    private OnSyncDataRefreshOption listFragmentRefreshOption;

    /**
     * When true and the filter expression is empty, isAllowedToLoadData blocks every fetch, so the
     * list stays empty until a filter is set.
     */
    private boolean showEmptyListIfFilterEmpty;

    private ISearchHandler searchHandler;
    private RecyclerViewWithEmptyState recyclerView;

    @Nullable
    private IListScreenConfigurationComponent<?> screenConfigurationComponent;
    private BaseRecyclerViewWithEmptyStateAdapter<T, ? extends BaseRecyclerListViewHolder<T>, D> adapter;

    private TextView listEmptyTextView;
    private ImageView listEmptyImageView;

    /**
     * Both values come from the first entry of the "general_dto_bind_args" array in
     * initializeReflectArguments.
     */
    private String reflectArgsGuid;
    private Class<? extends DTOSyncObject> reflectArgsDtoTargetClass;

    /**
     * Replaced on every fetchData; the previous instance loses its observers first so it cannot
     * push an older list into the adapter.
     */
    private LiveData<PagedList<T>> dtoList;
    /**
     * Used as the initial load key when paginating, and as the scroll target after each list
     * submission until it is reset through the setter.
     */
    private Integer firstPositionToDisplay;
    private BaseFilterEntity filterEntity;
    /**
     * Passed to ModuleListQueryExecutor.buildQuery on every query rebuild.
     */
    protected boolean hasTranslationColumnForSearch;

    private final MultiSelectionTracker<T> multiSelectionTracker = new MultiSelectionTracker<>();
    /**
     * getDTOClass is called here while the object is being constructed, before a subclass's own
     * fields are assigned, so overrides must not depend on instance state.
     */
    private IListRefreshComponent listRefreshComponent = new ListRefreshComponent(new ObjectTypeUpdated(getDTOClass()));

    @NonNull
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    private final PickingByBarcodeScanningListComponent pickingByBarcodeScanningComponent = new PickingByBarcodeScanningListComponent();

    protected boolean isMultiSelectionEnabled() {
        return multiSelectionTracker.isEnabled();
    }

    /**
     * Only with placeholders enabled does a PagedList report the full row count, so a remembered
     * position can be scrolled to before its page has loaded.
     */
    protected boolean isScrollAfterFetch() {
        return isPlaceholderEnabled();
    }

    @Override
    public boolean onBackPressed() {
        // The superclass result is returned unchanged; setting the activity result is only a side
        // effect.
        boolean isBackPressed = super.onBackPressed();
        // Hands back the checked items only in selection mode, with multi-selection on and
        // configured to answer on back; otherwise the caller gets whatever result was set before.
        if (goModuleType == 0
                && multiSelectionTracker.isEnabled()
                && multiSelectionTracker.isResultOnBackPressed()
        ) {
            ArrayList<T> selectedItems = multiSelectionTracker.getCheckedItems();
            Intent intent = new Intent();
            intent.putExtra("general_user_info_key", (Parcelable) userInfo);
            intent.putParcelableArrayListExtra("responseObject", selectedItems);
            //noinspection ConstantConditions
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        return isBackPressed;
    }

    /**
     * should be used in {@link #onCreate} to initialize {@link #multiSelectionTracker}.
     */
    protected void initializeMultiSelectionTracker() {
        // Off when there is no UserInfo or the flag is missing; preselected items are loaded only
        // when it ends up enabled.
        multiSelectionTracker.setEnabled(getUserInfo() != null && getUserInfo().getBoolean("multi_selection_enabled_key", false));
        if (multiSelectionTracker.isEnabled()) {
            setPreselectedMultiselectionItems();
        }
    }

    @SuppressWarnings("unchecked")
    private void setPreselectedMultiselectionItems() {
        // Items passed by the caller under "selected_items_key" are marked as checked by id with
        // an unchecked cast to T; a missing list leaves the tracker empty.
        List<Persistent> persistents = getUserInfo() != null ? getUserInfo().getUserInfoArrayList("selected_items_key") : null;
        if (persistents != null) {
            for (int i = 0, size = persistents.size(); i < size; i++) {
                Persistent persistent = persistents.get(i);
                multiSelectionTracker.setItemChecked(persistent.getId(), (T) persistent);
            }
        }
    }

    @Override
    public void onRefreshData() {
        // Called through the sync subscription made in onCreate; it rebuilds the query with the
        // current search and fetches again.
        onRefreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // subscribe for refresh event
        listFragmentRefreshOption = new OnSyncDataRefreshOption(this);
        // The wrapper object is kept so onDestroy can unsubscribe the same instance.
        NotificationCenter.subscribe(listFragmentRefreshOption, NotificationCenter.Notification.SynchronizationFinished);

        // Must be created before the final setFilterEntity call, which runs a search through this
        // handler.
        searchHandler = createSearchHandler(getQueue(), getDTOClass(), getSearchColumns());

        initializeMultiSelectionTracker();

        // Created before any fetch, because fetchObjectData passes it to the screen configuration
        // initialization.
        screenConfigurationComponent = onCreateScreenConfigurationComponent();

        BaseFilterEntity defaultFilter = null;
        // Created before the final setFilterEntity call, which clears the list with
        // adapter.submitList(null).
        adapter = instantiateAdapter();
        if (getArguments() != null) {
            userInfo = getUserInfo();
            pickingByBarcodeScanningComponent.initialize(userInfo);
            filterData = new FilterData(userInfo);
            // Applies translation handling to the expressions that arrived in UserInfo, matching
            // what setFilterAndSort does for later changes.
            filterData.updateFilterExpressionsWithTranslation(getDTOClass());

            isModuleMainEntrance = userInfo.getBoolean("module_main_entrance", false);
            isInEditMode = userInfo.getBoolean("general_target_activity_is_editing");
            showEmptyListIfFilterEmpty = userInfo.getBoolean("module_list_fragment_show_empty_list_if_no_filter", false);

            groupType = userInfo.getString("group_type");

            if (getArguments().containsKey("filter_entity_key")) {
                defaultFilter = getArguments().getParcelable("filter_entity_key");
            }

            // An explicit action type in the fragment arguments wins over the one inside UserInfo.
            // Both default to the show action type, which opens details.
            goModuleType = getArguments().containsKey("general_target_activity_action_type") ?
                    getArguments().getInt("general_target_activity_action_type") :
                    userInfo.getInt("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);

            // Captures the target class and guid of the first bind argument for getReflectArgsGuid
            // and getReflectArgsDtoTargetClass.
            initializeReflectArguments((ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args"));

            // Zero, the default, leaves the empty text untouched in onCreateView.
            emptyLabelId = userInfo.getInt("fragment_list_empty_text_id", 0);
        } else {
            // Without arguments the list has no filter and counts as a module main entrance, so
            // onStop clears the refresh manager entry.
            filterData = new FilterData(null, null, null, false);
            isModuleMainEntrance = true;
        }

        // Runs after argument parsing so that, on recreation, the saved empty view setup, click
        // flag and group type override the values from UserInfo.
        if (savedInstanceState != null) {
            emptyViewHandler = savedInstanceState.getParcelable(EMPTY_VIEW_HANDLER);
            isListClickEnabled = savedInstanceState.getBoolean(IS_LIST_CLICK_ENABLED);
            groupType = savedInstanceState.getString(GROUP_TYPE);
        }

        // Precedence for the initial filter is the argument's filter entity, then the cache file
        // written in onDestroy, then createDefaultFilterEntity. The last two apply only when
        // filtering is enabled.
        if (defaultFilter == null && isFilterEnabled()) {
            defaultFilter = BaseFilterEntity.restoreFromCacheFile(BaseFilterEntityUtilsKt.getFilterCacheFile(getClass()));
            if (defaultFilter == null) {
                defaultFilter = createDefaultFilterEntity();
            }
        }

        // Builds the initial query with no search. In setFilterEntity, when defaultFilter is null
        // the field is also still null, so updateFilterEntity returns true and the empty search
        // still runs and the adapter is cleared.
        onPrepareSearchStmt(null);
        setFilterEntity(defaultFilter, null);

    }

    @NonNull
    protected ISearchHandler createSearchHandler(@NonNull AsyncQueue queue,
                                                 @NonNull Class<? extends T> dtoClass,
                                                 @Nullable String[] searchColumns) {
        // Registers this fragment as the listener, so the handler calls back into
        // onPrepareSearchStmt, onSearchQueryReady and onSearchChanged.
        return new SearchHandler(this, queue, dtoClass, searchColumns);
    }

    @Override
    public void onPrepareSearchStmt(@Nullable String searchStmt) {
        // Rebuilds the whole query from the fetch columns, table name, DTO class, filterData and
        // search. Changes to filterData only reach the database after this runs again.
        currentSearchStmt = searchStmt;
        currentFilterQuery = ModuleListQueryExecutor.buildQuery(
                getFetchColumns(),
                getFetchForeignColumns(),
                currentSearchStmt,
                getDBTableName(),
                getDTOClass(),
                filterData,
                getDataBaseTableQueryName(),
                hasTranslationColumnForSearch
        ).toString();
    }

    public void setCurrentSearchStmt(String statement) {
        // Stores the statement only. The query picks it up on the next onPrepareSearchStmt, for
        // example through onRefreshContent.
        currentSearchStmt = statement;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Lets a configurable screen adjust the menu; when the component is null the default menu
        // stays.
        if (screenConfigurationComponent != null) {
            screenConfigurationComponent.invalidateOptionsMenu(menu);
        }
    }

    @Override
    public void fetchObjectData() {
        // Returns true when the configuration is already usable, and the data is fetched right
        // away. Otherwise the lambda fetches once the configuration is ready and invalidates the
        // menu so onCreateOptionsMenu applies it, skipping the menu step if the activity has gone.
        final boolean shouldFetchData = BaseListScreenConfigurationComponentKt.initializeScreenConfigurationIfNeeded(
                screenConfigurationComponent,
                uiScope,
                searchHandler,
                () -> {
                    fetchData();
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.invalidateOptionsMenu();
                    }
                    return null;
                }
        );
        if (shouldFetchData) {
            fetchData();
        }
    }

    @Override
    public void onCurrentSearchCancelled() {
        // Only forgets the statement; currentFilterQuery keeps the search until the query is
        // rebuilt.
        currentSearchStmt = null;
    }

    private void fetchData() {
        // Does nothing while detached, while the activity is finishing, or while an empty filter
        // blocks loading.
        if (isAllowedToLoadData()) {
            final ListLoadingData loadingData = getListLoadingData();
            final SearchLoadingData searchLoadingData = searchHandler.getCurrentSearchLoadingData();
            // use the search page size when a search is initiated
            final int pageSize = searchLoadingData == null || !JavaUtils.areNotEmpty(searchLoadingData.getQuery()) ?
                    getPageSize() :
                    SEARCH_PAGE_SIZE;
            final int prefetchDistanceMultiplier = getPrefetchDistanceMultiplier();
            final PagedList.Config config = new PagedList.Config.Builder()
                    .setEnablePlaceholders(isPlaceholderEnabled())
                    .setPageSize(pageSize)
                    .setInitialLoadSizeHint(getInitialLoadSize())
                    .setPrefetchDistance(pageSize * prefetchDistanceMultiplier)
                    .build();
            // A subclass factory wins; otherwise the default factory runs on uiScope and receives
            // the adapter.
            DataSource.Factory<Integer, Persistent> factory = getExternalFactory(searchLoadingData, loadingData);
            //noinspection unchecked
            factory = factory != null ? factory : new DTOListFactoryData(
                    uiScope,
                    searchLoadingData,
                    getDTOClass(),
                    loadingData,
                    adapter
            );
            // Detaches the previous list so its later page loads cannot overwrite the list built
            // here.
            if (dtoList != null && dtoList.hasObservers()) {
                dtoList.removeObservers(this);
            }
            // Built with a raw type because the factory produces Persistent while the list is
            // typed T; the boundary callback reports back to this fragment.
            final LivePagedListBuilder<Integer, T> livePagedListBuilder = new LivePagedListBuilder(factory, config)
                    .setBoundaryCallback(new DTOListBoundaryCallback<>(this));
            // Starts the initial load at the remembered position, for example position 120,
            // instead of at the top. This applies only when the data is paginated.
            if (firstPositionToDisplay != null && isPaginatingData()) {
                livePagedListBuilder.setInitialLoadKey(firstPositionToDisplay);
            }
            dtoList = livePagedListBuilder.build();
            // Avoids stacking a second indicator; the observer hides it after each emission.
            if (!isShowingLoadingIndicator()) {
                showLoading(false, -1);
            }
            dtoList.observe(this, items -> {
                Trace.i(TAG, "#onChanged - number of loaded items " + (items != null ? items.size() : 0));
                // The flag follows whether a search object exists, not whether its query is empty,
                // so an empty-query search still marks the results as search results.
                adapter.setSearchResults(searchLoadingData != null);
                updateListForAdapter(items);
                hideLoading(false, 0);
                // When barcode picking is enabled, the component gets each loaded page and may
                // select an item through the normal onItemClicked path.
                if (pickingByBarcodeScanningComponent.isPickingByScanningBarcodesEnabled()) {
                    pickingByBarcodeScanningComponent.onLoadCompleted(items, searchLoadingData, (item, position) -> {
                        onItemClicked(item, position);
                        return null;
                    });
                }

                // Subclass hook that runs after every emission, including later page loads and
                // database updates.
                onNewListLoaded();
            });
        }
    }

    /**
     * Defaults to the normal page size even during a search, so a search loads 30 rows first and
     * then pages of 5.
     */
    protected int getInitialLoadSize() {
        return getPageSize();
    }

    private void updateListForAdapter(@Nullable PagedList<T> list) {
        // Scrolls after every submission, so a stored position is reapplied whenever the list
        // changes until setFirstPositionToDisplay(null) clears it.
        adapter.submitList(list);
        scrollToPosition(firstPositionToDisplay);
    }

    /**
     * We want to override default scrolling behaviour by scrolling to the item which is selected
     * @param position item position to scroll to
     */
    protected void scrollToPosition(@Nullable Integer position) {
        // Skipped for a null position, after the view is destroyed, or when placeholders are off.
        if (isScrollAfterFetch() && position != null && recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * @return <code>false</code> if this fragment is not allowed to load the data
     */
    private boolean isAllowedToLoadData() {
        // Reads the field once into a local so the null check and the expression read use the same
        // object.
        FilterData filterData;
        final boolean isEmptyFilterBlocking = showEmptyListIfFilterEmpty &&
                (filterData = this.filterData) != null &&
                TextUtils.isEmpty(filterData.getFilterExpression());
        // An empty expression blocks loading only when showEmptyListIfFilterEmpty is set; a
        // missing activity always blocks it.
        return getActivity() != null && !getActivity().isFinishing() && !isEmptyFilterBlocking;
    }

    @NonNull
    @Override
    public String getSearchDTOType() {
        // The cached simple class name of the DTO identifies the searched type to the search
        // handler.
        return ClassExtensions.getCachedSimpleName(getDTOClass());
    }

    @Override
    public void onSearch(String query, boolean magnifierClicked) {
        if (searchHandler != null) {
            // Ignored before onCreate creates the handler.
            searchHandler.onSearch(query, magnifierClicked, true);
        }
    }

    @Override
    public void onSearch(String query) {
        onSearch(query, true);
    }

    @Override
    public void onBarcodeSearch(@Nullable String barcode) {
        if (searchHandler != null) {
            // Ignored before onCreate creates the handler; a null barcode is passed on unchanged.
            searchHandler.onBarcodeSearch(barcode, true, true);
        }
    }

    public boolean updateFilterEntity(BaseFilterEntity entity) {
        // Returns true and replaces the entity when none was set or the new one differs by equals.
        // Passing null over an existing entity clears the field but leaves filterData and
        // groupType unchanged.
        if (filterEntity == null || !filterEntity.equals(entity)) {
            filterEntity = entity;
            if (entity != null) {
                String filterStmt = entity.getFilterResultStmt();
                String joinStmt = entity.getJoinResultStmt();
                String sortStmt = entity.getSortResultStmt();
                GroupFilterData groupFilterData = entity.getGroupFilterData();
                // The entity's group type replaces any value from UserInfo or the saved state.
                groupType = entity.getGroupType();
                setFilterAndSort(filterStmt, sortStmt, joinStmt, groupFilterData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setFilterEntity(BaseFilterEntity entity, String searchQuery) {
        // An unchanged filter does nothing and returns false. A changed one re-runs the search,
        // which rebuilds the query, and empties the adapter before the new results arrive.
        if (updateFilterEntity(entity)) {
            onFilterSearch(searchQuery);
            // submitting null to clear the old items from the adapter
            adapter.submitList(null);
            return true;
        }
        return false;
    }

    protected String getFetchColumns() {
        // For translatable DTOs the star is prefixed with the table name, so only the base table's
        // columns are selected and the translation columns come from getFetchForeignColumns.
        Class<? extends T> dtoClass = getDTOClass();
        return TranslateValueMetaDataProvider.INSTANCE.isTranslationSupportedForDto(dtoClass) ?
                StringExtensions.addPrefixWithDot("*", DBUtilities.getReguarTableName(dtoClass)) :
                "*";
    }

    @Nullable
    protected String getFetchForeignColumns() {
        Class<? extends T> dtoClass = getDTOClass();
        // Null for DTOs without translation support, so no extra columns are added to the query.
        return TranslateValueMetaDataProvider.INSTANCE.isTranslationSupportedForDto(dtoClass) ?
                TranslateValueExpressionUpdater.INSTANCE.getExtraColumns(dtoClass) : null;
    }

    protected String getDBTableName() {
        // Default base table for the query; subclasses may point it elsewhere.
        return DBUtilities.getReguarTableName(getDTOClass());
    }

    protected void setFilterAndSort(@Nullable String filter, @Nullable String sortStmt, @Nullable String joinStmt) {
        // All three expressions are set before translation handling runs, so it sees the complete
        // new filter. Nothing is re-queried until onPrepareSearchStmt runs.
        filterData.setFilterExpression(filter);
        filterData.setSortExpression(sortStmt);
        filterData.setJoinExpression(joinStmt);
        filterData.updateFilterExpressionsWithTranslation(getDTOClass());
    }

    protected void setFilterAndSort(@Nullable String filter, @Nullable String sortStmt, @Nullable String joinStmt, @Nullable GroupFilterData groupFilterData) {
        setFilterAndSort(filter, sortStmt, joinStmt);
        // Group data is set after the shared overload, so passing null removes any earlier group
        // filter.
        filterData.setGroupFilterData(groupFilterData);
    }

    protected final void setSortExpression(String sortExpression) {
        FilterData data = this.filterData;
        // Null-safe because subclasses may call it before onCreate has created filterData.
        if (data != null) {
            data.setSortExpression(sortExpression);
        }
    }

    @Nullable
    @Override
    public FilterData getFilterData() {
        return filterData;
    }

    @Nullable
    protected String getGroupType() {
        return groupType;
    }

    protected final void setFilterExpression(@NonNull String filterExpression) {
        // Unlike setFilterAndSort this skips translation handling and needs filterData to exist,
        // so it must be called after onCreate.
        filterData.setFilterExpression(filterExpression);
    }

    private void onFilterSearch(String searchQuery) {
        // Filter changes go through the search handler so the current query text is combined with
        // the new filter.
        searchHandler.onSearch(searchQuery, true, false);
    }

    /**
     * @see EmptyViewHandler#setupEmptyView(TextView, ImageView, int, int, Integer, int, boolean)
     */
    protected final void setupEmptyView(@DrawableRes int iconResId,
                                        @StringRes int textResId,
                                        @ColorInt Integer textColor,
                                        int type,
                                        boolean isConnectivityRequired) {
        // Needs the views from onCreateView; before that or after onDestroyView the views are
        // null.
        emptyViewHandler.setupEmptyView(listEmptyTextView, listEmptyImageView, iconResId, textResId, textColor, type, isConnectivityRequired);
    }

    protected void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void setupListDivider(@NonNull RecyclerView recyclerView) {
        // Only linear layouts get a divider, drawn in the layout manager's orientation; other
        // managers get none.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            DividerItemDecoration decoration = new DividerItemDecoration(
                    recyclerView.getContext(),
                    ((LinearLayoutManager) layoutManager).getOrientation());
            //noinspection ConstantConditions
            decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.item_separator));
            recyclerView.addItemDecoration(decoration);
        }
    }

    @CallSuper
    @CheckResult
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with an inflater taken from the fragment context instead of the one passed in.
        final View root = LayoutInflater.from(getContext()).inflate(getFragmentLayoutId(), container, false);

        // The layout must contain android.R.id.empty with emptyText and emptyImage children, plus
        // android.R.id.list; a layout without them fails here.
        View emptyView = root.findViewById(android.R.id.empty);
        listEmptyTextView = emptyView.findViewById(R.id.emptyText);
        listEmptyImageView = emptyView.findViewById(R.id.emptyImage);

        // Reapplies the handler's stored configuration, which may have been restored from the
        // saved state in onCreate.
        emptyViewHandler.setupEmptyView(listEmptyTextView, listEmptyImageView);

        if (emptyLabelId != 0) {
            // An explicit label from the arguments overrides the handler's text.
            listEmptyTextView.setText(emptyLabelId);
        }

        recyclerView = root.findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(onCreateRecyclerLayoutManager());
        // The adapter outlives the view: it is created in onCreate, attached here and detached in
        // onDestroyView.
        recyclerView.setAdapter(adapter);
        setupListDivider(recyclerView);
        // Registers this fragment for empty-state changes, which arrive in onListStateChanged.
        recyclerView.setEmptyView(
                emptyView,
                this);

        // Subclass listeners are attached once per created view.
        setScrollListeners(registerScrollListeners());

        // set list views click listener
        if (isListClickEnabled) {
            // Can only narrow the flag. For example, if the flag is true and the fragment is in
            // details mode with no detail container anywhere, it becomes false and taps are
            // disabled.
            isListClickEnabled = isListClickAllowed();
        }
        adapter.setItemClickEnabled(isListClickEnabled);

        return root;
    }

    protected final void setScrollListeners(@Nullable Collection<RecyclerView.OnScrollListener> scrollListeners) {
        // A null or empty collection adds nothing, and nothing is added while there is no view.
        if (recyclerView != null && JavaUtils.isNotEmpty(scrollListeners)) {
            for (RecyclerView.OnScrollListener listener : scrollListeners) {
                recyclerView.addOnScrollListener(listener);
            }
        }
    }

    @LayoutRes
    protected int getFragmentLayoutId() {
        return R.layout.fragment_base_list_recycler;
    }

    protected boolean isListClickAllowed() {
        // In details mode a tap is allowed only when a detail container comes from the override or
        // from the host activity, which must be a BaseModuleContainer. All other modes allow taps.
        if (goModuleType == 1) {
            if (getDetailContainer() == null) {
                //noinspection ConstantConditions
                return ((BaseModuleContainer) getActivity()).getDetailContainer() != null;
            } else {
                return true;
            }
        }
        return true;
    }

    @NonNull
    protected RecyclerView.LayoutManager onCreateRecyclerLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The data is already being loaded by the first fetch, so only later starts are checked.
        if (isFirstTimeInFragment) {
            isFirstTimeInFragment = false;
        } else {
            // Re-queries when the refresh component reports changes for this DTO type; otherwise
            // it only rebinds visible rows.
            if (checkIfNeedRefresh()) {
                onRefreshContent();
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected boolean checkIfNeedRefresh() {
        return listRefreshComponent.isRefreshRequired();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, after the argument parsing.
        outState.putParcelable(EMPTY_VIEW_HANDLER, emptyViewHandler);
        outState.putBoolean(IS_LIST_CLICK_ENABLED, isListClickEnabled);
        outState.putString(GROUP_TYPE, groupType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the main entrance owns the refresh manager entry for its DTO class.
        if (isModuleMainEntrance) {
            // clear refresh manager
            clearRefreshManager();
        }
    }

    protected void clearRefreshManager() {
        // Removes the refresh bookkeeping kept for this fragment's DTO class.
        RefreshManager.getInstance().remove(getDTOClass());
    }

    protected RecyclerViewWithEmptyState getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached and the view references dropped because the adapter lives until
        // onDestroy. Methods that touch recyclerView check it for null.
        recyclerView.setAdapter(null);
        recyclerView.removeStateListener();
        recyclerView = null;

        listEmptyTextView = null;
        listEmptyImageView = null;
        super.onDestroyView();
    }

    protected Class<? extends BaseDetailContainer> getDetailContainer() {
        //noinspection ConstantConditions
        return ((BaseModuleContainer) getActivity()).getDetailContainer();
    }

    @CallSuper
    protected void onRefreshContent() {
        Trace.i(TAG, "onRefreshContent");
        // Rebuilds the query with the kept search, so filter changes made since the last build are
        // included, and then fetches.
        onPrepareSearchStmt(currentSearchStmt);
        fetchObjectData();
    }

    /**
     * Requires UserInfo, so it only works when arguments were given.
     */
    public final void enableMultiSelection(boolean enable) {
        // Stored in UserInfo so that a later initializeMultiSelectionTracker reads the same state.
        userInfo.putInfo("multi_selection_enabled_key", enable);
        multiSelectionTracker.setEnabled(enable);
        // Single-item taps are turned off while multi-selection is on and back on when it ends.
        adapter.setItemClickEnabled(!enable);
        isListClickEnabled = !enable;

        if (enable) {
            // The caller's preselected items are applied once, and the key is then removed so
            // enabling again does not restore them.
            setPreselectedMultiselectionItems();
            userInfo.removeInfo("selected_items_key");
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    protected ListLoadingData getListLoadingData() {
        // Wraps the last built query and the optional custom count query. A query that is stale
        // because onPrepareSearchStmt did not run is used as it is.
        return new ListLoadingData(currentFilterQuery, getCustomCountSqlQuery());
    }

    @Override
    public void onHeaderItemClicked(Object item, int position) {
        // Header taps pass a null item. In selection mode the caller then receives a null
        // response, and in details mode nothing opens.
        onItemClicked(null, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClicked(@Nullable T item, int position) {
        // The position is recorded before any mode check, for every tap.
        listRefreshComponent.onItemSelected(position);
        if (goModuleType == 0 &&
                !multiSelectionTracker.isEnabled()
        ) {
            //set result for single selection after item's been touched
            appendArgumentsWithSelectedItem(item, (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args"));

            //Handle opening this screen from dropdown screen action, based on a specific userinfo param
            Intent intent = createIntentWithSelectedItem(item, userInfo);
            // The result intent is built before this check, but it is only used in the branch that
            // finishes the activity.
            boolean isModuleStartedFromDropDownScreen = userInfo.getBoolean("in_inline_mode", false);
            if (isModuleStartedFromDropDownScreen) {
                // Inline drop-down mode posts the choice as an event and leaves the activity
                // running.
                EventBusUtils.post(new DropDownSelectionEvent(item));
            } else {
                //noinspection ConstantConditions
                getActivity().setResult(Activity.RESULT_OK, intent);
                //noinspection ConstantConditions
                getActivity().finish();
            }
        } else if (goModuleType == 1 && item != null) {
            showItemDetails(item);
        }
    }

    @NonNull
    private static Intent createIntentWithSelectedItem(@Nullable Parcelable selectedItem, @Nullable UserInfo originalUserInfo) {
        // Starts from the intent built out of the caller's UserInfo when there is one, and adds
        // the UserInfo and the chosen item as "responseObject".
        Intent intent = RowRedirecterComponentKt.copyFromUserInfoToIntent(originalUserInfo);
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("general_user_info_key", (Parcelable) originalUserInfo);
        intent.putExtra("responseObject", selectedItem);
        return intent;
    }

    private void appendArgumentsWithSelectedItem(@Nullable T selectedItem, @Nullable ReflectArgs[] reflectArgses) {
        // Rewrites the first value of the first bind argument to match its declared parameter
        // type. For example, with String.class the value becomes the item's id, and with
        // List.class it becomes a new list holding the item. This changes the same array stored in
        // userInfo, which the result intent then carries.
        Object lastOperandPersistantObject = selectedItem;
        if (reflectArgses != null && selectedItem != null) {
            Trace.i(TAG, "Processing item selection using reflection");
            ReflectArgs reflectArgs = reflectArgses[0];
            Class<?> parameterType = reflectArgs.clzs.get(0);
            if (parameterType == ILazyLoadingDtoList.class) {
                lastOperandPersistantObject = new LazyLoadingDtoListImpl<>(selectedItem);
            } else if (parameterType == List.class) {
                lastOperandPersistantObject = DTOListExtentions.getNewNotNullArrayList(selectedItem);
            } else if (parameterType == String.class) {
                lastOperandPersistantObject = selectedItem.getId();
            }
            reflectArgs.values.set(0, lastOperandPersistantObject);
        }
    }

    /**
     * Method builds and handles the intent using "general_dto_bind_args" and {@link #getItemDetailsClass(Persistent)} }
     *
     * @param item selected element.
     */
    protected void showItemDetails(@NonNull T item) {
        // By default details open only when a detail container class exists.
        if (startDetailsActivityOnItemClick()) {
            // Shown here and hidden in the ui step with the same arguments, so the indicator comes
            // and goes around the whole intent build.
            showLoading(true, 0);
            new SimpleAsyncUIJob<Intent>().run(new SimpleAsyncUIJob.Delegate<Intent>() {

                @Nullable
                @Override
                public Intent background() {
                    // Building the intent runs in the job's background step because overrides may
                    // query the database for the details class or id.
                    return getDetailsActivityIntent(item);
                }

                @Override
                public void ui(@Nullable Intent intent) {
                    hideLoading(true, 0);
                    // A null intent ends the job without starting anything.
                    if (intent != null) {
                        startActivityForResult(intent, ITEM_DETAILS_REQUEST_CODE);
                    }
                }

                @NonNull
                @Override
                public CoroutineScope getScope() {
                    return uiScope;
                }
            });
        }
    }

    /**
     * Getting an intent for item details activity started by {@link #showItemDetails(Persistent)}
     *
     * @param item selected item.
     * @return An intent for item details activity.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    protected Intent getDetailsActivityIntent(@NonNull T item) {
        return getDetailsActivityIntent(item, getItemDetailsClass(item), getItemDetailsId(item));
    }

    @NonNull
    public <E extends Persistent> Intent getDetailsActivityIntent(@NonNull E item,
                                                                  @NonNull Class<?> itemDetailsClass,
                                                                  @NonNull String itemDetailsId
    ) {
        final Intent intent;

        // Checked in order: a report list (decided by the list's DTO class, not the item), then
        // team, then person reservation items, and otherwise the container the item names itself.
        if (DTOReportData.class.equals(getDTOClass())) {
            intent = new Intent(getActivity(), ReportDataDetailActivity.class);
        } else if (item instanceof DTOTeam) {
            intent = new Intent(getActivity(), TeamsModuleContainer.class);
        } else if (item instanceof DTOPersonReservation) {
            intent = new Intent(getActivity(), PersonReservationDetailContainer.class);
        } else {
            Class<? extends android.app.Activity> detailsContainerClass = item.pickDetailContainer();
            intent = new Intent(getActivity(), detailsContainerClass);
        }

        // The details screen gets fresh UserInfo in show mode, with a single "id" bind argument
        // built from the details class and id.
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);

        ReflectArgs[] args = new ReflectArgs[]{
                new ReflectArgs("id", itemDetailsClass, itemDetailsId)};

        userInfo.putInfo("general_target_activity_titile", item.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", args);
        userInfo.putInfo("general_target_activity_is_editing", isInEditMode);

        // Related class and guid are copied from the list's UserInfo even when they are null.
        UserInfo listUserInfo = getUserInfo();
        if (listUserInfo != null) {
            userInfo.putInfo("dto_related_class",
                    listUserInfo.getInfoValue("dto_related_class"));
            userInfo.putInfo("dto_related_guid",
                    listUserInfo.getInfoValue("dto_related_guid"));
        }
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);

        return intent;
    }

    /**
     * Class to start details activity on item click. Default to current item class.
     *
     * @param item item that might be used to resolve details class.
     * @return class to start for item details screen.
     */
    protected Class<?> getItemDetailsClass(@NonNull T item) {
        return item.getClass();
    }

    /**
     * Id passed in the "general_dto_bind_args" of the details screen. Default to the item guid.
     *
     * @param item item that might be used to resolve Id for detailed screen.
     * @return Id supposed to be used to request details for presented item.
     */
    @NonNull
    protected String getItemDetailsId(@NonNull T item) {
        return item.realGuid();
    }

    protected boolean startDetailsActivityOnItemClick() {
        // Defaults to whether a detail container class exists for the host activity.
        return getDetailContainer() != null;
    }

    @Override
    public void onSearchChanged(boolean isChanged) {
        // The adapter is released only when the search actually changed.
        if (isChanged) {
            adapter.release();
        }
    }

    @Override
    public void onSearchQueryReady(String searchStmt, boolean fetchResultImmediately) {
        // The query is always rebuilt, but it is only fetched immediately when asked; the old rows
        // are cleared first so they do not show next to the new results.
        onPrepareSearchStmt(searchStmt);
        if (fetchResultImmediately) {
            Trace.i(TAG, "is visible, fetching objects with given query " + searchStmt);
            // submitting null to clear the old items from the adapter
            adapter.submitList(null);
            fetchObjectData();
        }
    }

    @Nullable
    @Override
    public BaseFilterEntity getFilterEntity() {
        return filterEntity;
    }

    protected final void setFilterEntity(BaseFilterEntity filterEntity) {
        // Only stores the entity, with no query rebuild or search, unlike
        // setFilterEntity(BaseFilterEntity, String).
        this.filterEntity = filterEntity;
    }

    /**
     * Method allows preset static filter.
     *
     * @param baseFilterStatement - statement with which filter entity might be instantiated
     */
    protected final void setBaseFilterStatement(String baseFilterStatement) {
        // Sets a fixed base statement on filterData; it reaches the database only when the query
        // is next rebuilt.
        filterData.setOriginalFilterStatement(baseFilterStatement);
    }

    @Nullable
    @Override
    @CallSuper
    public String getAppendSqlSearchStmt(String searchStmt) {
        // Both the subclass flag and the company setting must be on; otherwise the search
        // statement is not extended and null is returned.
        if (isDisplayNameTranslationSupported() && isSearchForDifferentLanguagesEnabled()) {
            return BaseModuleRecycleListFragmentUtilsKt.appendNameTranslationsQuery(searchStmt, getDTOClass(), getDisplayNameTranslationColumnName());
        }
        return null;
    }

    /**
     * @return <code>true</code> if the search for values in different languages is enabled
     * for company, otherwise - <code>false</code> or nullsafe.
     */
    private boolean isSearchForDifferentLanguagesEnabled() {
        final DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        // Missing company settings count as disabled.
        return companySettings != null && companySettings.isSearchForDifferentLanguages();
    }

    @Nullable
    @Override
    public String getCustomSqlSearchStmt(@Nullable String searchStmt) {
        // Default is null; subclasses may return their own statement.
        return null;
    }

    protected void setListClickEnabled(boolean listClickEnabled) {
        this.isListClickEnabled = listClickEnabled;
    }

    protected final String getCurrentFilterQuery() {
        return currentFilterQuery;
    }

    public void setCurrentFilterQuery(String currentFilterQuery) {
        this.currentFilterQuery = currentFilterQuery;
    }

    /**
     * @param filterEntity    filter entity to provide default values
     * @param filterClass     class presents FilterContainerInstance
     * @param screenTitleText target title
     */
    protected void showFilter(Class<? extends BaseFilterEntity> filterEntity,
                              Class<? extends BaseFilterContainer> filterClass,
                              String screenTitleText) {
        Intent intent = new Intent(getContext(), filterClass);

        // The current filter entity is passed as the default values for the filter screen's object
        // of the given class.
        ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(null, filterEntity, getFilterEntity())};
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", screenTitleText);
        userInfo.putInfo("general_dto_bind_args", args);
        // The filter screen saves on exit only when this fragment does not persist the filter
        // itself, which it does in onDestroy when filtering is enabled.
        userInfo.putInfo("is_save_filter_on_filter_screen_exit", !isFilterEnabled());

        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null entity in the reply clears the filter entity field but leaves the filter
        // expressions as they are.
        if (requestCode == REQUEST_ACTION_CHOOSE_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            UserInfo userInfo = data.getParcelableExtra("general_user_info_key");
            BaseFilterEntity filterEntity = (BaseFilterEntity) userInfo.getInfoValue("opportunity_list_order_entity");
            setFilterEntity(filterEntity, null);
        }
        if (requestCode == ITEM_DETAILS_REQUEST_CODE && resultCode == -2) {
            // A details screen returning code -2 makes the list re-query.
            this.onRefreshContent();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the same wrapper instance registered in onCreate.
        NotificationCenter.unsubscribe(listFragmentRefreshOption);
        listFragmentRefreshOption = null;

        // Saved under this class, and read back from the same cache file in onCreate the next time
        // the fragment is created.
        if (filterEntity != null && isFilterEnabled()) {
            BaseFilterEntityUtilsKt.writeFilterToDisk(filterEntity, getClass(), null);
        }

        if (adapter != null) {
            adapter.release();
        }

        // Cancelled after the adapter release, and stops coroutines still running on this scope,
        // including the detail-intent job and the default data source work.
        ScopeProvider.INSTANCE.cancel(uiScope);

        super.onDestroy();
    }

    protected void scrollToZeroPosition() {
        RecyclerViewWithEmptyState recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Requires a LinearLayoutManager or one of its subclasses, such as the default from
            // onCreateRecyclerLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
        }
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private void initializeReflectArguments(@Nullable ReflectArgs[] bindArgs) {
        // Only the first bind argument is read. A Persistent value gives its real guid, a String
        // is used directly, and any other or missing value leaves the guid null while the class is
        // still set.
        if (bindArgs != null) {
            ReflectArgs reflectArgs = bindArgs[0];
            reflectArgsDtoTargetClass = (Class<? extends DTOSyncObject>) reflectArgs.clzs.get(0);
            if (reflectArgs.values != null && !reflectArgs.values.isEmpty()) {
                Object value = reflectArgs.values.get(0);
                if (value instanceof Persistent) {
                    reflectArgsGuid = ((Persistent) value).realGuid();
                } else if (value instanceof String) {
                    reflectArgsGuid = (String) value;
                }
            }
        }
    }

    public String getReflectArgsGuid() {
        return reflectArgsGuid;
    }

    public Class<? extends DTOSyncObject> getReflectArgsDtoTargetClass() {
        return reflectArgsDtoTargetClass;
    }

    public UserInfo getUserInfo() {
        // Loaded from the arguments on the first call and cached; it stays null when the fragment
        // has no arguments.
        if (userInfo == null && getArguments() != null) {
            userInfo = getArguments().getParcelable("general_user_info_key");
        }
        return userInfo;
    }

    @NonNull
    protected CoroutineScope getUiScope() {
        return uiScope;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    public void setFirstPositionToDisplay(@Nullable Integer position) {
        // Takes effect on the next fetch and on every scroll that follows a list submission.
        this.firstPositionToDisplay = position;
    }

    protected boolean isPlaceholderEnabled() {
        // Controls the PagedList placeholders and, through isScrollAfterFetch, whether stored
        // positions are scrolled to.
        return false;
    }

    protected boolean isDisplayNameTranslationSupported() {
        return false;
    }

    public BaseRecyclerViewWithEmptyStateAdapter<T, ? extends BaseRecyclerListViewHolder<T>, D> getAdapter() {
        return adapter;
    }

    protected boolean isPaginatingData() {
        // When false, fetchData ignores firstPositionToDisplay as the initial load key, and
        // ListAdapter gets false as its paginating flag.
        return true;
    }

    @NonNull
    public MultiSelectionTracker<T> getMultiSelectionTracker() {
        return multiSelectionTracker;
    }

    @Override
    public void onListStateChanged(boolean isEmpty) {
        // do nothing by default, override when needed. For example to show list header.
    }

    @Nullable
    protected List<RecyclerView.OnScrollListener> registerScrollListeners() {
        // Default is none; a non-empty list is attached in onCreateView.
        return null;
    }

    @Nullable
    protected String getCustomCountSqlQuery() {
        return null;
    }

    @Nullable
    protected String getDataBaseTableQueryName() {
        return null;
    }

    protected String getDisplayNameTranslationColumnName() {
        return null;
    }

    @Nullable
    protected DataSource.Factory<Integer, Persistent> getExternalFactory(@Nullable SearchLoadingData searchLoadingData,
                                                                         @NonNull ListLoadingData listLoadingData) {
        // Returning a factory replaces the default database factory for both normal and search
        // loads.
        return null;
    }

    @NonNull
    protected abstract Class<? extends T> getDTOClass();

    protected boolean isFilterEnabled() {
        return false;
    }

    protected BaseFilterEntity createDefaultFilterEntity() {
        return null;
    }

    @Nullable
    protected final <C extends DTOSyncObject> IListScreenConfigurationComponent<C> getScreenConfigurationComponent() {
        //noinspection unchecked
        return (IListScreenConfigurationComponent<C>) screenConfigurationComponent;
    }

    /**
     * To support configurable list screens specific implementation classes should override this method
     * and return an adequate component for that concrete module type.
     */
    @Nullable
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return null;
    }

    @Nullable
    protected String[] getSearchColumns() {
        return null;
    }

    /**
     * The search statement the list was last queried with; null when no search is active.
     */
    @Nullable
    protected String getCurrentSearchStmt() {
        return currentSearchStmt;
    }

    /**
     * Used for normal loads and for the initial load size; searches use SEARCH_PAGE_SIZE.
     */
    protected int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    protected int getPrefetchDistanceMultiplier() {
        return DEFAULT_PREFETCH_DISTANCE_MULTIPLIER;
    }

    @NonNull
    protected abstract BaseRecyclerViewWithEmptyStateAdapter<T, ? extends BaseRecyclerListViewHolder<T>, D> instantiateAdapter();

    protected void onNewListLoaded() {
    }

    /**
     * Inner adapter base that takes the fragment's DTO class, paginating flag, listener and
     * uiScope. It must therefore be created after construction, normally in instantiateAdapter.
     * The placeholder flag given here is separate from isPlaceholderEnabled, which only configures
     * the PagedList.
     */
    public abstract class ListAdapter extends BaseRecyclerViewWithEmptyStateAdapter<T, BaseRecyclerListViewHolder<T>, D> {

        protected ListAdapter() {
            // Defaults are placeholders off and a new ItemDiffChecker.
            this(new ItemDiffChecker<>());
        }

        protected ListAdapter(@NonNull ItemDiffChecker<T> itemDiffChecker) {
            this(false, itemDiffChecker);
        }

        protected ListAdapter(boolean isPlaceholdersEnabled) {
            this(isPlaceholdersEnabled, new ItemDiffChecker<>());
        }

        protected ListAdapter(boolean isPlaceholdersEnabled, @NonNull ItemDiffChecker<T> itemDiffChecker) {
            super((Class<T>) getDTOClass(),
                    isPaginatingData(),
                    BaseModuleRecycleListFragment.this,
                    isPlaceholdersEnabled,
                    uiScope,
                    itemDiffChecker
            );
        }


        @NonNull
        @Override
        protected MultiSelectionTracker<T> getMultiSelectionTracker() {
            // The adapter uses the fragment's own tracker, so checks made in the list are the ones
            // onBackPressed returns to the caller.
            return BaseModuleRecycleListFragment.this.multiSelectionTracker;
        }
    }
}

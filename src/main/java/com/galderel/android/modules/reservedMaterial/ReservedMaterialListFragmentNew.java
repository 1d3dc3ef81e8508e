/*
 * Lists the reserved materials of an activity as groups, lets the user select groups and run bulk
 * actions on them (take to own stock, use, report missing), and then walks the user through
 * entering details for each material that needs tracking. Database rows are grouped and filtered
 * in the adapter's load step. The resulting groups are cached in reservedMaterialGroups, and every
 * action later resolves its selected ids against that cache. Three holder objects store the
 * per-material quantity, serial-number and batch choices. The same holder instances go to the row
 * view holders and to each background action, so whatever is entered in a row is what the action
 * uses. A non-empty trackedMaterials list switches the whole screen into tracked mode, which
 * changes the data source, row type, title and selection until the list is emptied or the user
 * confirms leaving.
 */
package com.galderel.android.modules.reservedMaterial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.async.lists.paginated.ArrayListDataSource;
import com.galderel.android.async.lists.paginated.ArrayListFactory;
import com.galderel.android.async.lists.search.SearchLoadingData;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.list.MultiSelectionTracker;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.util.DTOReservedMaterialUtils;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.entities.util.ReportReservedMaterialMissing;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.list.BulkActionComponent;
import com.galderel.android.modules.list.ISelectableProvider;
import com.galderel.android.modules.reservedMaterial.model.RefreshReservedMaterialListView;
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialBatchQuantityHolder;
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialQuantityHolder;
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSerialNumberHolder;
import com.galderel.android.modules.reservedMaterial.model.ShowBatchQuantityListEvent;
import com.galderel.android.modules.reservedMaterial.model.ShowSerialNumberListEvent;
import com.galderel.android.modules.reservedMaterial.viewholder.ReservedMaterialViewHolder;
import com.galderel.android.modules.reservedMaterial.viewholder.TrackedReservedMaterialViewHolder;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.sync.event.UpdateSyncStatus;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.ActivityExtensions;
import com.galderel.extensions.StringExtensions;
import com.google.android.material.snackbar.Snackbar;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utilities.Trace;

/**
 * Acts as the list fragment and also as the selectable provider for its own bulk-action component.
 * getAll and applyAction therefore answer for the rows that are currently loaded in the adapter.
 */
public class ReservedMaterialListFragmentNew extends BaseModuleRecycleListFragment<Persistent, ListLoadingData> implements ISelectableProvider<String, Persistent> {
    private static final int APPLY_ACTIONS_MESSAGE = R.string.reserved_material_processing_loading_indicator;
    private static final String TAG = ReservedMaterialListFragmentNew.class.getSimpleName();
    /**
     * Shared with every row view holder through their constructors and handed to each background
     * action, so rows and actions read and write the same per-material quantities.
     */
    private ReservedMaterialQuantityHolder quantityHolder = new ReservedMaterialQuantityHolder();
    private ReservedMaterialSerialNumberHolder serialNumberHolder = new ReservedMaterialSerialNumberHolder();
    private ReservedMaterialBatchQuantityHolder batchQuantityHolder = new ReservedMaterialBatchQuantityHolder();
    private static final String TAG_REPORTMISSING_DIALOG = "reportMissingDialog";
    private static final String TAG_DIALOG_WAREHOUSE_SELECTION = "warehouseSelection";
    private CoroutineScope uiScope;
    private DTOActivity dtoActivity;
    /**
     * Material groups that still need details entered after a use action; when this list is
     * non-empty the fragment is in tracked mode, as decided by isTrackedMaterialsMode.
     */
    private List<ReservedMaterialGroup> trackedMaterials;
    /**
     * The material whose detail screen is open for EDIT_TRACKED_MATERIAL_REQUEST_CODE; its result
     * is either kept (on RESULT_OK) or deleted.
     */
    private DTOMaterial currentTrackedItem;
    /**
     * Remembers which reserved material a pending serial or batch picker was opened for, keyed by
     * its request code, so that onActivityResult can attach the picked value to that material.
     */
    private Pair<Integer, String> requestCodeToReservedMaterialId;
    /**
     * Built during field initialisation, so it receives whatever getMultiSelectionTracker returns
     * at construction time, before onCreate runs.
     */
    private BulkActionComponent<Persistent> bulkActions = new BulkActionComponent<>(true, this, getMultiSelectionTracker());
    private List<? extends Persistent> reservedMaterialGroups;// ReservedMaterialGroup or Persistent
    private static final int REQUEST_CODE_PICK_SERIAL_NUMBER = 3000;
    private static final int REQUEST_CODE_PICK_BATCH_QUANTITY = 3001;
    private static final int EDIT_TRACKED_MATERIAL_REQUEST_CODE = 3002;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scope runs on the main dispatcher and is the scope returned by every
        // SimpleAsyncUIJob delegate below; onDestroy cancels it and sets it to null.
        uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
        bulkActions.enableOptionMenu(this);
        // Registration is needed for the @Subscribe handlers (report-missing result, serial/batch
        // picker events, refresh) to be called; onDestroy unregisters it in the matching place.
        EventBusUtils.registerEventBus(this);
        // Edit mode stays on for the whole life of the fragment and is switched off again in
        // onDestroy.
        BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(true);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregisterEventBus(this);
        ScopeProvider.INSTANCE.cancel(uiScope);
        uiScope = null;
        BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(false);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        bulkActions.addBulkSelectionToMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The bulk-action component gets the first chance at the item; the base class sees it only
        // when that component returns false.
        return bulkActions.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<DTOReservedMaterial> getDTOClass() {
        return DTOReservedMaterial.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<Persistent, ? extends BaseRecyclerListViewHolder<Persistent>, ListLoadingData> instantiateAdapter() {
        // Both row types share the three holders; only the type chosen by getItemViewType decides
        // whether a row takes part in multi-selection.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<Persistent> onCreateNormalViewHolder(final ViewGroup parent, final int viewType) {
                // Type 0 is the normal, selectable row and receives the multi-selection tracker;
                // type 1 is the tracked row, which receives this adapter instead.
                if (viewType == 0) {
                    return new ReservedMaterialViewHolder((MultiSelectionTracker) getMultiSelectionTracker(), quantityHolder, batchQuantityHolder, serialNumberHolder, parent, null, getItemCheckableViewId());
                }
                return new TrackedReservedMaterialViewHolder(quantityHolder, batchQuantityHolder, serialNumberHolder, parent, this, getItemCheckableViewId());
            }

            @Override
            public int getItemViewType(final int position) {
                // Every position gets the same type, so switching mode changes all rows at once
                // rather than mixing the two kinds.
                if (isTrackedMaterialsMode()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public ListLoadingResponse<Persistent> loadListFromDatabase(@NotNull final ListLoadingData loadingData, final int loadingPosition, final int pageIndex, @Nullable final String searchText) {
                // In tracked mode the base response is returned unchanged and the cache is left
                // alone, so the groups used by the earlier actions survive while the tracked list
                // is shown.
                ListLoadingResponse<Persistent> response = super.loadListFromDatabase(loadingData, loadingPosition, pageIndex, searchText);
                if (isTrackedMaterialsMode()) {
                    return response;
                }
                final Class<? extends DTOSyncObject> dtoTargetClass = getReflectArgsDtoTargetClass();
                final String guid = getReflectArgsGuid();
                // Grouping only happens when the reflect args point at an activity with a
                // non-empty guid; for any other target the raw rows pass through ungrouped.
                if (JavaUtils.isNotNullNorEmptyString(guid) && dtoTargetClass == DTOActivity.class) {
                    // The activity is created from the guid once and reused by later loads and by
                    // the use actions.
                    if (dtoActivity == null) {
                        dtoActivity = new DTOActivity(guid);
                    }
                    List<Persistent> list = new java.util.ArrayList<>(ReservedMaterialGrouper.groupItems(response.getList(), dtoActivity.realGuid(), true));
                    // Groups whose remaining total is zero or below are removed in place; i and
                    // size are stepped back after each removal so the element that shifts into the
                    // freed slot is still checked. Example: [A rem 2, B rem 0, C rem 1] removes B
                    // at i=1, i returns to 0 and then advances to 1, where C is checked, leaving
                    // [A, C].
                    for (int i = 0, size = list.size(); i < size; i++) {
                        ReservedMaterialGroup group = (ReservedMaterialGroup) list.get(i);
                        if ((MaterialBookingQuantityHandler.isSmallerOrEqualToZero(group.getGroupRemainingTotalQuantity()))) {
                            list.remove(i);
                            i--;
                            size--;
                        } else {
                            // Each kept group gets a freshly generated id.
                            group.setId(IDHelper.generateNew());
                        }
                    }
                    response = new ListLoadingResponse<>(list);
                }
                // Pagination is switched off (isPaginatingData returns false), so only the first
                // page replaces the cache. A null response clears the cache to null.
                if (pageIndex == 0 || isPaginatingData()) {
                    reservedMaterialGroups = response != null ? response.getList() : null;
                }
                return response;
            }

            @Override
            protected void onItemSelectionStateChanged(final Persistent item, final boolean isItemSelected, final int selectedItemsCount) {
                super.onItemSelectionStateChanged(item, isItemSelected, selectedItemsCount);
                if (isItemSelected) {
                    // Selecting a row may prefill batch quantities for the cached groups; the
                    // callback redraws every row once the prefill decides to run it.
                    DTOReservedMaterialUtils.checkPrefillCondition(reservedMaterialGroups, batchQuantityHolder, () -> {
                        notifyDataSetChanged();
                        return null;
                    });
                }
                getAdapter().notifyItemChanged(selectedItemsCount);
            }

            @NotNull
            @Override
            protected Persistent getMultiSelectItem(@NotNull final Persistent item) {
                // Selection is tracked by the group's first reserved material, so selected ids are
                // DTOReservedMaterial ids. getGroupReservedMaterialPairs later maps those ids back
                // to cached groups.
                return extractReservedMaterial((ReservedMaterialGroup) item);
            }
        };
    }

    @Override
    public void onItemClicked(@Nullable final Persistent item, final int itemPosition) {
        // Clicking a group runs the single-group use action in the background and then opens the
        // detail screen for the material it returns; a null result opens nothing and leaves
        // currentTrackedItem null.
        showLoadingIndicator();
        final SimpleAsyncUIJob<DTOMaterial> runner = new SimpleAsyncUIJob<>();
        runner.run(new SimpleAsyncUIJob.Delegate<DTOMaterial>() {
            @NotNull
            @Override
            public CoroutineScope getScope() {
                return uiScope;
            }

            @Override
            public void ui(@Nullable final DTOMaterial result) {
                hideLoading(false, APPLY_ACTIONS_MESSAGE);
                startTrackMaterialUsage(result);
            }

            @Nullable
            @Override
            public DTOMaterial background() {
                return DTOReservedMaterialUtils.onUseAction(dtoActivity, quantityHolder, serialNumberHolder, batchQuantityHolder, (ReservedMaterialGroup) item);
            }
        });
    }

    private void startTrackMaterialUsage(@Nullable final DTOMaterial trackedMaterial) {
        // Set even when the material is null, so a later edit result is ignored by
        // handleTrackedMaterialResult unless a material was actually started.
        currentTrackedItem = trackedMaterial;
        if (trackedMaterial != null) {
            UserInfo extras = new UserInfo();
            extras.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT);
            extras.putInfo("load_creation_values_from_config", true);
            // The detail screen is bound to the created material through its real guid and is
            // opened in edit mode, with creation values loaded from config and a custom label on
            // the save item.
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOMaterial.class, trackedMaterial.realGuid())};
            extras.putInfo("general_target_activity_titile", Language.trans(R.string.enter_details));
            extras.putInfo("general_dto_bind_args", reflectArgs);
            extras.putInfo("general_target_activity_is_editing", true);
            extras.putInfo("tracked_material_creation", true);
            extras.putInfo("custom_save_menu_item_label", Language.trans(R.string.reserved_materials_use_button_label));
            // The material decides which container activity shows its details.
            Class<?> targetActivity = trackedMaterial.pickDetailContainer();
            Intent intent = new Intent(getActivity(), targetActivity);
            intent.putExtra("general_user_info_key", (Parcelable) extras);
            // The result comes back in onActivityResult with this request code and is handled by
            // handleTrackedMaterialResult.
            startActivityForResult(intent, EDIT_TRACKED_MATERIAL_REQUEST_CODE);
        }
    }

    private DTOReservedMaterial extractReservedMaterial(@NonNull final ReservedMaterialGroup item) {
        // A group is represented by its first reserved material for selection, for getAll and for
        // the use flow.
        return item.getFirst();
    }

    @Override
    protected String getFetchColumns() {
        // Prefixes the base column list with the reserved-material table name through
        // String.format, so that the fetched columns are qualified by that table.
        return String.format("%s.%s", DBUtilities.getReguarTableName(DTOReservedMaterial.class), super.getFetchColumns());
    }

    @NotNull
    @Override
    public Map<String, Persistent> getAll() {
        // All materials are taken from the adapter, not from the module.
        final int count = getAdapter().getCount();
        // The map is keyed by each group's first reserved material id, which matches the ids given
        // by getMultiSelectItem. Groups whose first material is null are skipped.
        final Map<String, Persistent> all = new HashMap<>(count);
        final BaseRecyclerViewWithEmptyStateAdapter<Persistent, ? extends BaseRecyclerListViewHolder<Persistent>, ListLoadingData> adapter = getAdapter();
        for (int i = 0; i < count; i++) {
            final Persistent dto = extractReservedMaterial((ReservedMaterialGroup) adapter.getItemAtPosition(i));
            if (dto != null) {
                all.put(dto.id, dto);
            }
        }
        return all;
    }

    @NotNull
    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean applyAction(final int actionId, @NotNull final Set<? extends String> selectedItemsIds) {
        // Each action runs asynchronously and reports back through
        // onReservedMaterialActionCompleted; action ids not listed here do nothing.
        switch (actionId) {
            case R.id.reserved_material_take_to_own_stock_action:
                onTakeToOwnStockAction(selectedItemsIds);
                break;

            case R.id.reserved_material_use_action:
                onUseAction(selectedItemsIds);
                break;


            case R.id.reserved_material_report_missing_action:
                onReportMissingAction(selectedItemsIds);
                break;

            default:
                // Ignore
                break;
        }

        return false;
    }

    private void onTakeToOwnStockAction(final Collection<? extends String> selectedItemsIds) {
        // The warehouse dialog is created with the predicate for normal warehouses, passing true.
        final SelectWarehouseFragment warehouseSelectionDialog = SelectWarehouseFragment.Companion.createInstance(DTOWarehouseUtilsKt.getPredicateForNormalWarehouses(true));
        warehouseSelectionDialog.setSelectionListener(new SelectWarehouseFragment.IOnItemSelectedListener() {
            @Override
            public void onSelectionCancelled() {
                // Cancelling still runs the completion path with no message: selection, holders
                // and cache are reset and no snackbar appears.
                onReservedMaterialActionCompleted(null);
            }

            @Override
            public void onItemSelected(@NotNull DTOWarehouse warehouse) {
                Trace.i(TAG, "User selected warehouse, proceeding with stock transfer");
                // The transfer uses the cached groups that match the selected ids together with
                // the current holder contents, and the message it returns is shown by
                // onReservedMaterialActionCompleted.
                showLoadingIndicator();
                final SimpleAsyncUIJob<String> runner = new SimpleAsyncUIJob<>();
                runner.run(new SimpleAsyncUIJob.Delegate<String>() {
                    @NotNull
                    @Override
                    public CoroutineScope getScope() {
                        return uiScope;
                    }

                    @Override
                    public void ui(@Nullable final String message) {
                        onReservedMaterialActionCompleted(message);
                    }

                    @Nullable
                    @Override
                    public String background() {
                        return DTOReservedMaterialUtils.onTakeToOwnStockAction(
                                quantityHolder,
                                serialNumberHolder,
                                batchQuantityHolder,
                                DTOReservedMaterialUtils.getGroupReservedMaterialPairs((Collection<? extends ReservedMaterialGroup>) reservedMaterialGroups, (Collection<String>) selectedItemsIds),
                                warehouse
                        );
                    }
                });
            }
        });

        warehouseSelectionDialog.show(getFragmentManager(), TAG_DIALOG_WAREHOUSE_SELECTION);
    }

    private void onUseAction(@NotNull final Collection<? extends String> selectedItemsIds) {
        // The background step returns a message together with the groups that still need details
        // entered; either one may be absent.
        showLoadingIndicator();
        final SimpleAsyncUIJob<Pair<String, List<ReservedMaterialGroup>>> runner = new SimpleAsyncUIJob<>();
        runner.run(new SimpleAsyncUIJob.Delegate<Pair<String, List<ReservedMaterialGroup>>>() {
            @NotNull
            @Override
            public CoroutineScope getScope() {
                return uiScope;
            }

            @Override
            public void ui(@Nullable final Pair<String, List<ReservedMaterialGroup>> result) {
                // The tracked list has to be set before the completion reset runs, because
                // resetCacheAndSelection checks tracked mode. When groups came back, the holders
                // and cache are kept and the screen switches to the tracked layout.
                onTrackedReservedMaterialActionCompleted(result != null ? result.getSecond() : null);
                onReservedMaterialActionCompleted(result != null ? result.getFirst() : null);
            }

            @Nullable
            @Override
            public Pair<String, List<ReservedMaterialGroup>> background() {
                return DTOReservedMaterialUtils.onUseAction(dtoActivity,
                        quantityHolder,
                        serialNumberHolder,
                        batchQuantityHolder,
                        DTOReservedMaterialUtils.getGroupReservedMaterialPairs((Collection<? extends ReservedMaterialGroup>) reservedMaterialGroups, (Collection<String>) selectedItemsIds)
                );
            }
        });
    }

    private void onTrackedReservedMaterialActionCompleted(@Nullable List<ReservedMaterialGroup> trackedMaterials) {
        // A null or empty list changes nothing, so the screen stays in normal mode.
        if (JavaUtils.isNotEmpty(trackedMaterials)) {
            this.trackedMaterials = trackedMaterials;
            int listSize = this.trackedMaterials.size();
            // Initial load size, page size and prefetch distance all equal the list size, so the
            // whole tracked list loads as a single page with no placeholders. Example: 4 groups
            // load as one page of 4.
            PagedList.Config config = new PagedList.Config.Builder()
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(listSize)
                    .setPageSize(listSize)
                    .setPrefetchDistance(listSize)
                    .build();
            // Loads run on a new single-thread executor and change notifications are posted to the
            // UI thread of the host activity.
            final PagedList<Persistent> newList = new PagedList.Builder<>(new ArrayListDataSource(this.trackedMaterials), config)
                    .setNotifyExecutor(runnable -> getActivity().runOnUiThread(runnable))
                    .setFetchExecutor(Executors.newSingleThreadExecutor())
                    .build();
            getAdapter().submitList(newList);
        }
    }

    @Nullable
    @Override
    protected DataSource.Factory<Integer, Persistent> getExternalFactory(@Nullable SearchLoadingData searchLoadingData, @NonNull ListLoadingData listLoadingData) {
        // While in tracked mode, refreshes (for example onRefreshContent) rebuild the list from
        // trackedMaterials instead of querying the database.
        if (isTrackedMaterialsMode()) {
            return new ArrayListFactory(trackedMaterials);
        }
        return super.getExternalFactory(searchLoadingData, listLoadingData);
    }

    private void onReportMissingAction(@NotNull final Collection<? extends String> selectedItemsIds) {
        // Building the report happens in the background; the report is only carried out after the
        // user confirms it in the dialog, whose answer arrives as a Result event in onEvent.
        showLoadingIndicator();
        final SimpleAsyncUIJob<ReportReservedMaterialMissing> worker = new SimpleAsyncUIJob<>();
        worker.run(new SimpleAsyncUIJob.Delegate<ReportReservedMaterialMissing>() {
            @NotNull
            @Override
            public CoroutineScope getScope() {
                return uiScope;
            }

            @Override
            public void ui(@Nullable final ReportReservedMaterialMissing result) {
                // A null result hides the loading indicator and shows no dialog; selection and
                // holders stay as they were.
                hideLoading(false, APPLY_ACTIONS_MESSAGE);
                if (result != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", Language.trans(R.string.reserved_materials_report_missing_label));
                    // The dialog's message is added to the bundle from the materials reported
                    // missing, and the report itself is attached to the dialog so that it comes
                    // back with the Result event.
                    ReportMissingConfirmationDialog.Companion.addMaterialDetailMessage(result.getMissing(), bundle);
                    ReportMissingConfirmationDialog dialog = ReportMissingConfirmationDialog.Companion.newInstance(bundle);
                    dialog.setReportMissing(result);
                    dialog.show(getFragmentManager(), TAG_REPORTMISSING_DIALOG);
                }
            }

            @Nullable
            @Override
            public ReportReservedMaterialMissing background() {
                return DTOReservedMaterialUtils.createMaterialsForReportMissing(
                        quantityHolder,
                        serialNumberHolder,
                        batchQuantityHolder,
                        DTOReservedMaterialUtils.getGroupReservedMaterialPairs((Collection<? extends ReservedMaterialGroup>) reservedMaterialGroups, (Collection<String>) selectedItemsIds)
                );
            }
        });
    }

    @Subscribe
    public void onEvent(@NonNull final ReportMissingConfirmationDialog.Result resultEvent) {
        // The confirmation dialog's answer arrives through the event bus, which is why this
        // fragment registers in onCreate.
        if (resultEvent.getConfirmReportMissing()) {
            showLoadingIndicator();
            // The report is carried out by the utility on uiScope, and its message is passed to
            // the completion path through the callback.
            DTOReservedMaterialUtils.onReportMissingAction(resultEvent.getReportMissing(), new Function1<String, Unit>() {
                @Override
                public Unit invoke(final String message) {
                    onReportMissingCompleted(message);
                    return null;
                }
            }, uiScope);
        } else {
            // Declining the report still resets the screen, just without a message.
            onReportMissingCompleted(null);
        }
    }

    private void onReportMissingCompleted(@Nullable final String message) {
        onReservedMaterialActionCompleted(message);
        // Beyond the shared completion reset, the report-missing path also deselects the
        // bulk-action items.
        bulkActions.onItemDeselected();
    }

    @UiThread
    private void onReservedMaterialActionCompleted(@Nullable final String message) {
        // The snackbar, and the loading hide that goes with it, only appear for a non-empty
        // message while the fragment still has a view. The steps after this block run in every
        // case.
        if (StringExtensions.isNotNullOrEmpty(message) && getView() != null) {
            Trace.i(TAG, message);
            final Spannable text = new SpannableString(message);
            // The span colours the whole message white, from index 0 to its length.
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hideLoading(false, APPLY_ACTIONS_MESSAGE);
            final Snackbar snackbar = Snackbar.make(getView(), text, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        // Action mode is left and the reset runs after every action completion, including
        // cancelled and failed ones, so the list never keeps a stale selection.
        bulkActions.cancelActionMode();
        resetCacheAndSelection();
        //close any opened keyboard
        ActivityExtensions.hideKeyboard(getActivity());
    }

    @UiThread
    private void showLoadingIndicator() {
        // The check keeps repeated calls, for example from the warehouse dialog path, from showing
        // the indicator twice.
        if (!isShowingLoadingIndicator()) {
            showLoading(false, APPLY_ACTIONS_MESSAGE);
        }
    }

    @UiThread
    private void resetCacheAndSelection() {
        Trace.i(TAG, "resetCacheAndSelection");
        // The loading indicator is hidden here unconditionally, which covers completions that had
        // no message.
        hideLoading(false, APPLY_ACTIONS_MESSAGE);
        getMultiSelectionTracker().setAllItemsUnchecked();
        // In tracked mode the holders and cached groups are kept. Once trackedMaterials is empty
        // again (after the last group is used, or after leaving with back), all three holders and
        // the cache are cleared.
        if (!isTrackedMaterialsMode()) {
            quantityHolder.clearAll();
            serialNumberHolder.clearAll();
            batchQuantityHolder.clearAll();
            reservedMaterialGroups.clear();
        }
        // The title, banner and selection state follow the mode, and the list is then reloaded,
        // either from trackedMaterials or from the database through getExternalFactory.
        refreshTrackedMaterialsUsage();
        // After the mode is settled the content is reloaded, and the sync status is then refreshed
        // through a default UpdateSyncStatus event.
        onRefreshContent();
        EventBusUtils.post(UpdateSyncStatus.Companion.getDEFAULT());
    }

    private void refreshTrackedMaterialsUsage() {
        //modify page title
        Activity activity = getActivity();
        if (activity != null) {
            final TextView messageView = activity.findViewById((R.id.messageView));
            // The host activity is cast to AppCompatActivity, and messageView is looked up in the
            // activity rather than in this fragment's view.
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            // Tracked mode shows the "use materials" title and an information banner, and turns
            // off multi-selection and the bulk menu items; normal mode reverses all four.
            if (isTrackedMaterialsMode()) {
                if (supportActionBar != null) {
                    supportActionBar.setTitle(Language.trans(R.string.use_materials));
                }
                messageView.setText(Language.trans(R.string.tracked_material_more_information));
                messageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.service_call_priority_B_MEDIUM));
                messageView.setVisibility(View.VISIBLE);
                enableMultiSelection(false);
                bulkActions.setMenuItemVisibility(false);
            } else {
                if (supportActionBar != null) {
                    supportActionBar.setTitle(Language.trans(R.string.reserved_materials_plural_title));
                }
                messageView.setVisibility(View.GONE);
                enableMultiSelection(true);
                bulkActions.setMenuItemVisibility(true);
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        // The back press is consumed as soon as the dialog is shown, whatever the user answers;
        // choosing no leaves tracked mode unchanged.
        if (isTrackedMaterialsMode()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(Language.trans(R.string.tracked_material_exit_confirmation_title))
                    .setMessage(Language.trans(R.string.tracked_material_exit_confirmation_content))
                    .setPositiveButton(Language.trans(R.string.yes), (dialog, which) -> {
                        dialog.dismiss();
                        // Clearing both fields before the reset puts the screen back in normal
                        // mode, so the reset clears the holders and reloads reserved materials
                        // from the database.
                        trackedMaterials = null;
                        currentTrackedItem = null;
                        resetCacheAndSelection();
                    }).setNegativeButton(Language.trans(R.string.no), (dialog, which) -> dialog.dismiss()).show();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    protected boolean isListClickAllowed() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected boolean isPaginatingData() {
        // With pagination off, the first page is the only one that refills reservedMaterialGroups
        // in loadListFromDatabase.
        return false;
    }

    @Override
    public void onUpdateUiForAllItems(final boolean isChecked) {
        Trace.i(TAG, "onUpdateUiForAllItems->notifyDataSetChanged");
        // With nothing checked, all three holders are cleared. When everything was just checked,
        // each cached group is prefilled with its maximum quantity and batch prefill is checked.
        if (!getMultiSelectionTracker().hasCheckedItems()) {
            Trace.i(TAG, "All items deselected, updating quantityHolder");
            quantityHolder.clearAll();
            serialNumberHolder.clearAll();
            batchQuantityHolder.clearAll();
        } else if (isChecked) {
            Trace.i(TAG, "All items selected, updating quantityHolder");
            // The raw List cast is needed because the cache is declared as a list of Persistent
            // while the helper expects groups; quantities are filled using uiScope.
            DTOReservedMaterialUtils.addMaxQuantitiesFromGroups(quantityHolder, (List) reservedMaterialGroups, uiScope);
            DTOReservedMaterialUtils.checkPrefillCondition(reservedMaterialGroups, batchQuantityHolder, () -> {
                notifyDataSetChanged();
                return null;
            });
        }
        // Every row is redrawn in all cases so the rows show the updated holder values.
        notifyDataSetChanged();
    }

    @Override
    public int getSelectableActionMenuResId() {
        return R.menu.reserved_material_menu;
    }

    @Subscribe
    public void onShowSerialNumberList(final ShowSerialNumberListEvent event) {
        // The request code is stored alongside the material id so that onActivityResult can tell
        // whether a result belongs to this picker.
        requestCodeToReservedMaterialId = new Pair<>(REQUEST_CODE_PICK_SERIAL_NUMBER, event.getReservedMaterialId());
        startActivityForResult(event.getIntent(), REQUEST_CODE_PICK_SERIAL_NUMBER);
    }

    @Subscribe
    public void onShowBatchQuantityList(ShowBatchQuantityListEvent event) {
        requestCodeToReservedMaterialId = new Pair<>(REQUEST_CODE_PICK_BATCH_QUANTITY, event.getReservedMaterialId());
        startActivityForResult(event.getIntent(), REQUEST_CODE_PICK_BATCH_QUANTITY);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The tracked-material result is handled first for every result code, not only RESULT_OK,
        // because a cancelled edit must still delete the created material.
        handleTrackedMaterialResult(requestCode, resultCode);
        // An OK edit result for a tracked material also enters this branch when it carries data.
        // Its code never matches a stored pair, since pairs are only made for 3000 and 3001, so it
        // takes the warning path below.
        if (resultCode == Activity.RESULT_OK && data != null) {

            final String reservedMaterialId = getReservedMaterialId(requestCode, requestCodeToReservedMaterialId);
            // The mapping is used once: it is cleared as soon as it has been read.
            requestCodeToReservedMaterialId = null;

            // An empty id means there was no pair, or the pair belonged to a different request
            // code.
            if (JavaUtils.isNullOrEmptyString(reservedMaterialId)) {
                Trace.w(TAG, "Received an event for picking batch/serial but with no reserved material id mapped to it. Ignoring request.");
            } else if (requestCode == REQUEST_CODE_PICK_SERIAL_NUMBER) {
                final DTOSerialNumber selectedSerialNumber = data.getParcelableExtra("responseObject");
                serialNumberHolder.add(reservedMaterialId, selectedSerialNumber);
                notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PICK_BATCH_QUANTITY) {
                final DTOBatchQuantity selectedBatchQuantity = data.getParcelableExtra("responseObject");
                // The batch limit is looked up from the cache, as described in the comment below.
                ReservedMaterialGroup batchManagedReservedMaterialGroup = getReservedMaterialGroup(reservedMaterialId);
                if (batchManagedReservedMaterialGroup == null) {
                    batchManagedReservedMaterialGroup = getBatchManagedReservedMaterialGroup();
                }
                // The limit comes from the cached group holding the picked reserved material, or
                // else the first batch-managed group found in the cache. It falls back to zero
                // when there is no such group.
                BigDecimal providedQuantity = batchQuantityHolder.evaluatePossibleQuantity(reservedMaterialId, batchManagedReservedMaterialGroup != null ? batchManagedReservedMaterialGroup.getGroupAvailableQuantity() : BigDecimal.ZERO, selectedBatchQuantity);
                selectedBatchQuantity.setQuantityTemp(providedQuantity);
                batchQuantityHolder.add(reservedMaterialId, selectedBatchQuantity);
                notifyDataSetChanged();
            }
        }
    }

    @Nullable
    private ReservedMaterialGroup getReservedMaterialGroup(@NonNull final String reservedMaterialId) {
        if (reservedMaterialGroups != null) {
            // This is a linear search over the cached groups for the one whose materials include
            // the id; it returns null when the cache is null or nothing matches.
            for (Persistent persistent : reservedMaterialGroups) {
                if (persistent instanceof ReservedMaterialGroup && ((ReservedMaterialGroup) persistent).hasMaterials()) {
                    for (DTOReservedMaterial material : ((ReservedMaterialGroup) persistent).getMaterials()) {
                        if (reservedMaterialId.equals(material.id)) {
                            return (ReservedMaterialGroup) persistent;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private ReservedMaterialGroup getBatchManagedReservedMaterialGroup() {
        if (reservedMaterialGroups != null) {
            // Returns the first cached group whose first material's item reports batch management
            // in respect settings, or null if there is none.
            for (Persistent reservedMaterialGroup : reservedMaterialGroups) {
                if (reservedMaterialGroup instanceof ReservedMaterialGroup) {
                    ReservedMaterialGroup batchManagedReservedMaterialGroup = (ReservedMaterialGroup) reservedMaterialGroup;
                    if (batchManagedReservedMaterialGroup.hasMaterials()) {
                        // Only the first material of each group is checked for batch management.
                        DTOReservedMaterial dtoReservedMaterial = batchManagedReservedMaterialGroup.getMaterials().get(0);
                        DTOItemData item = dtoReservedMaterial.getItem();
                        if (item != null && item.getManagedByBatchesInRespectSettings()) {
                            return batchManagedReservedMaterialGroup;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void handleTrackedMaterialResult(final int requestCode, final int resultCode) {
        // Only the detail screen opened by startTrackMaterialUsage is handled, and only while a
        // material is pending. RESULT_OK keeps it; any other result code deletes it.
        if (requestCode == EDIT_TRACKED_MATERIAL_REQUEST_CODE) {
            if (currentTrackedItem != null) {
                if (resultCode == Activity.RESULT_OK) {
                    handleTrackedMaterialEditionCompleted();
                } else {
                    handleTrackedMaterialEditionCancelled();
                }
            }
        }
    }

    private void handleTrackedMaterialEditionCancelled() {
        // The material is first marked for deletion and then its related objects are removed; the
        // field is cleared so a repeated result cannot act on it again.
        currentTrackedItem.updateLocalUsedForDeletion();
        currentTrackedItem.deleteRelatedObjs();
        currentTrackedItem = null;
    }

    private void handleTrackedMaterialEditionCompleted() {
        // remove the group of the material that was just used
        for (ReservedMaterialGroup reservedMaterialGroup : trackedMaterials) {
            if (reservedMaterialGroup.getFirst().getItem().realGuid().equals(currentTrackedItem.getItem().realGuid())) {
                trackedMaterials.remove(reservedMaterialGroup);
                // The loop breaks right after removing, because going on with the for-each
                // iterator after a removal from the list would throw
                // ConcurrentModificationException.
                break;
            }
        }
        // The completion path resets the screen. If this removed the last tracked group, the mode
        // check then sees an empty list and the screen returns to normal mode.
        final String message = new ReservedMaterialMessageBuilder(2, 1, 0).buildMessage();
        onReservedMaterialActionCompleted(message);
    }

    private boolean isTrackedMaterialsMode() {
        // Tracked mode is derived from the list itself and is not stored as a flag. Emptying or
        // nulling trackedMaterials ends it.
        return JavaUtils.isNotEmpty(trackedMaterials);
    }

    @Subscribe
    public void refreshUi(@Nullable RefreshReservedMaterialListView refreshEvent) {
        // Any posted refresh event redraws every row; the event's content is not read.
        notifyDataSetChanged();
    }

    @VisibleForTesting
    @NonNull
    public static String getReservedMaterialId(final int requestCode, @Nullable final Pair<Integer, String> requestCodeToReservedMaterialIdPair) {
        String reservedMaterialId = "";
        // An id is returned only when a pair exists for this exact request code. Example: with
        // pair (3000, "x"), request 3000 gives "x", while request 3001 gives "".
        if (requestCodeToReservedMaterialIdPair != null && requestCodeToReservedMaterialIdPair.getFirst() == requestCode) {
            reservedMaterialId = requestCodeToReservedMaterialIdPair.getSecond();
        }
        // A pair holding a null id also yields "", so the result is never null.
        return reservedMaterialId != null ? reservedMaterialId : "";
    }
}

/*
 * A list of batch quantities for picking batches of one item. Callers open it with the UserInfo
 * built by createUserInfoParams, and the fragment lazily reads the reserved material group and the
 * item id back from it and caches them. Each time the search is prepared, the running search
 * query, or the default filter when none is running, is combined with that group and item id into
 * one filter query. Each loaded row gets its quantity set to the remaining quantity and its
 * temporary quantity preset to at most one.
 */
package com.galderel.android.modules.batch;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.AsyncQueue;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.async.lists.search.SearchLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBatch;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.util.DTOBatchQuantityUtils;
import com.galderel.android.modules.batch.quantity.BatchQuantityScreenConfigurationComponent;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.utilities.search.ISearchHandler;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.List;

public final class BatchQuantityListFragment extends BaseModuleRecycleListFragment<DTOBatchQuantity, ListLoadingData>
{

    /**
     * Key under which createUserInfoParams stores the item id and getItemId reads it back.
     */
    private static final String PARAM_ITEM_ID = "itemId";

    private ReservedMaterialGroup group;
    private BatchQuantitySearchComponent batchSearch;
    private String itemId;
    /**
     * Set when the base class calls createSearchHandler; onPrepareSearchStmt reads its current
     * search data.
     */
    private ISearchHandler searchHandler;

    @Override
    protected String[] getSearchColumns() {
        // The one searched column is the batch number, prefixed with the batch table's name.
        return new String[] {
                DBUtilities.getReguarTableName(DTOBatch.class) + ".number" };
    }

    /**
     * Builds the arguments that open this list, titled with the translated "all" label and
     * filtered to exclude deleted objects. It also carries the reserved material group, the item
     * id, a filter over the item ids of the batches already fetched, and the warehouse guid, which
     * is stored as null when no warehouse is selected.
     */
    public static UserInfo createUserInfoParams(List<DTOBatchQuantity> fetchedBatchesList,
                                                String itemId,
                                                ReflectArgs [] modifiers,
                                                ReservedMaterialGroup selectedItemsGroup,
                                                @Nullable DTOWarehouse selectedWarehouse) {
        String usedBatchesFilter = DTOBatchQuantityUtils.toItemIdListQueryFilter(fetchedBatchesList);
        UserInfo info = UserInfo.getModuleListFragmentUserInfo(BatchQuantityListFragment.class,
                Language.trans(R.string.General_All_L), modifiers, null,
                FilterUtils.addExcludeDeletedDtosFilter(null));
        info.putInfo("reserved_material_group_items", selectedItemsGroup);
        info.putInfo(PARAM_ITEM_ID, itemId);
        info.putInfo("reserved_material_used_batches", usedBatchesFilter);
        info.putInfo("selected_warehouse_key", selectedWarehouse != null ? selectedWarehouse.realGuid() : null);
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it already exists for any callback the base class
        // makes during its own setup.
        this.batchSearch = new BatchQuantitySearchComponent();
        super.onCreate(savedInstanceState);
        getGroup();
    }

    @Override
    protected ISearchHandler createSearchHandler(@NonNull AsyncQueue asyncQueue, @NonNull Class<? extends DTOBatchQuantity> dtoClass, @Nullable String[] searchColumns) {
        // Keeps the handler so onPrepareSearchStmt can read the query of the search currently
        // running.
        return this.searchHandler = new BatchQuantitySearchHandler(this, asyncQueue, dtoClass, searchColumns);
    }

    @Override
    @Nullable
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return new BatchQuantityScreenConfigurationComponent();
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOBatchQuantity, ? extends BaseRecyclerListViewHolder<DTOBatchQuantity>, ListLoadingData> instantiateAdapter() {
        return new BaseModuleRecycleListFragment<DTOBatchQuantity, ListLoadingData>.ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOBatchQuantity> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                IListScreenConfigurationComponent<DTOBatchQuantity> config = getScreenConfigurationComponent();
                return new BatchQuantityListItemViewHolder(parent, config, this);
            }

            @SuppressWarnings("unchecked")
            @Nullable
            @Override
            public DTOBatchQuantity updateListItem(@Nullable DTOBatchQuantity listItem) {
                DTOBatchQuantity dto = super.updateListItem(listItem);
                // Example: a remaining quantity of 3.5 gives quantity 3.5 and temporary quantity
                // 1, while a remaining 0.4 gives 0.4 for both, so the preset never exceeds what is
                // left.
                BigDecimal remainingQty = BigDecimal.valueOf(dto.getRemainingQuantity());
                dto.setQuantity(remainingQty);
                dto.setQuantityTemp(MaterialBookingQuantityHandler.isGreaterOrEqual(remainingQty, BigDecimal.ONE) ? BigDecimal.ONE : remainingQty);
                return dto;
            }

            @NonNull
            @Override
            public ListLoadingResponse<DTOBatchQuantity> loadListFromDatabase(@NonNull ListLoadingData loadingData, int offset, int aLimit, @Nullable String searchStmt) {
                // The search text is dropped here because onPrepareSearchStmt already folds it
                // into the filter query.
                return super.loadListFromDatabase(loadingData, offset, aLimit, null);
            }
        };
    }

    /**
     * If user info is missing, the field stays null and the next call tries again.
     */
    private ReservedMaterialGroup getGroup() {
        if (group == null) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                this.group = (ReservedMaterialGroup) userInfo.getInfoValue("reserved_material_group_items");
            }
        }
        return group;
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView mListRecycler) {
        // we don't want divider for the batches list
    }

    @Override
    protected Class<DTOBatchQuantity> getDTOClass() {
        return DTOBatchQuantity.class;
    }

    @Override
    public void onPrepareSearchStmt(String defaultSQLFilterStmt) {
        // adding search within search
        String previousSearch;
        // Search within search: when a search is already running, its query becomes the base;
        // otherwise the default SQL filter is used.
        SearchLoadingData searchLoadingData = searchHandler.getCurrentSearchLoadingData();
        if(searchLoadingData != null){
            previousSearch = searchLoadingData.getQuery();
        } else {
            previousSearch = defaultSQLFilterStmt;
        }
        setCurrentSearchStmt(previousSearch);
        final String filterStatement = batchSearch.createFilterStatement(getUserInfo(), getGroup(), getItemId(), previousSearch);
        setCurrentFilterQuery(filterStatement);
    }

    /**
     * Returns the value set by setItemId, or else reads it from user info; a null result is read
     * again on later calls.
     */
    private String getItemId()
    {
        if (itemId == null) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                itemId = userInfo.getString(PARAM_ITEM_ID, null);
            }
        }
        return itemId;
    }

    /**
     * A non-null value here takes precedence over user info; passing null makes the next getItemId
     * read user info again.
     */
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

}

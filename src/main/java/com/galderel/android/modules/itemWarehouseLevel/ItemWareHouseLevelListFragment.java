/*
 * Shows item warehouse level rows under a header that reports a total of quantities from order and
 * quotation items. onSearch and onPrepareSearchStmt build a query string from the user-info
 * filter, group, join and sort expressions plus any search text, store it with
 * setCurrentFilterQuery, then call fetchObjectData. The adapter's loadListFromDatabase runs on a
 * worker thread: it reads the rows and, while its computed flag is still false, sums sale item
 * quantities for the listed items. postLoadingProcess then runs on the UI thread, keeps any new
 * total in the shared quality field, rewrites the header label and sets the flag. The filter
 * button toggles show-only-in-stock, and that setting drops the UNION ALL branch from the query.
 */
package com.galderel.android.modules.itemWarehouseLevel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.paging.PagedListAdapter;

import com.galderel.android.async.lists.ItemWarehouseLoadingResponse;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOItemWarehouseLevelUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.filter.entity.ItemWarehouseLevelFilterEntity;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.recycler.HeaderData;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemWareHouseLevelListFragment extends BaseModuleRecycleListFragmentWithFabButtons<DTOItemWarehouseLevel, ListLoadingData> {

    /**
     * Label inside the adapter header, found in instantiateAdapter; it stays null if the header
     * layout lacks that id, so every write to it checks for null first.
     */
    private TextView headerLabel;
    /**
     * Total shown in the header. It starts at zero, so the header reads zero until a load returns
     * a non-null total, and only such a total replaces it.
     */
    private BigDecimal quality = BigDecimal.ZERO;

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOItemWarehouseLevel, ? extends BaseRecyclerListViewHolder<DTOItemWarehouseLevel>, ListLoadingData> instantiateAdapter() {
        ItemWarehouseLevelAdapter adapter = new ItemWarehouseLevelAdapter();
        LayoutInflater ll = LayoutInflater.from(getActivity());
        // The header is inflated with no parent because the adapter attaches it as a header view
        // below, not this call.
        View itemView = ll.inflate(R.layout.list_warehouse_header, null);
        headerLabel = itemView.findViewById(R.id.mWareHouseHeaderLabel);
        if (headerLabel != null) {
            headerLabel.setText(Language.trans(R.string.ItemStock_Warehouse_OrderedOnDevice_L) + ": " + JavaUtils.changeDigitFormat(quality));

        }
        adapter.addHeader(new HeaderData(itemView, false, null));
        return adapter;
    }

    @Override
    protected Class<DTOItemWarehouseLevel> getDTOClass() {
        return DTOItemWarehouseLevel.class;
    }

    @Override
    public void onPrepareSearchStmt(String expression) {
        StringBuilder builder = new StringBuilder();
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            String filterExpress = userInfo.getString("module_list_fragment_filter_express");
            String groupExpress = userInfo.getString("module_list_fragment_group_express");
            boolean containsGroup = StringExtensions.isNotNullOrEmpty(groupExpress);
            boolean containsQuery = StringExtensions.isNotNullOrEmpty(expression);
            // The search goes into the WHERE part only when there is no grouping; with grouping,
            // it is applied through HAVING so that it filters grouped rows.
            boolean containsFilter = containsQuery && !containsGroup;

            if (StringExtensions.isNotNullOrEmpty(filterExpress)) {
                builder.append(filterExpress);
                if (containsFilter) {
                    builder.append(" AND (").append(expression).append(") ");
                }
            } else if (containsFilter) {
                builder.append(expression);
            }
            if (containsGroup) {
                builder.append(" group by ").append(groupExpress);
                if (containsQuery) {
                    builder.append(" having ").append(expression);
                }
            }
            ItemWarehouseLevelFilterEntity filterEntity = (ItemWarehouseLevelFilterEntity) getFilterEntity();
            String joinExpress = userInfo.getString("module_list_fragment_join_express");
            // The join branch is added only when a join expression exists and in-stock-only is
            // off. It repeats the same AND, group and HAVING tail, so both halves of the UNION ALL
            // are filtered the same way.
            if (StringExtensions.isNotNullOrEmpty(joinExpress) && (filterEntity == null || !filterEntity.isShowOnlyInStock())) {
                builder.append(" UNION ALL ")
                        .append(joinExpress);
                if (containsFilter) {
                    builder.append(" AND (").append(expression).append(") ");
                }
                if (containsGroup) {
                    builder.append(" group by ").append(groupExpress);
                    if (containsQuery) {
                        builder.append(" HAVING ").append(expression);
                    }
                }
            }

            String sortExpress = userInfo.getString("module_list_fragment_sort_express");
            // ORDER BY is appended last, after any UNION ALL branch, so in SQL it sorts the
            // combined result.
            if (StringExtensions.isNotNullOrEmpty(sortExpress)) {
                builder.append(" ORDER BY ").append(sortExpress);
            }
        }
        setCurrentFilterQuery(builder.toString());
    }

    @Override
    protected ItemWarehouseLevelFilterEntity createDefaultFilterEntity() {
        return new ItemWarehouseLevelFilterEntity();
    }

    @Override
    public void processFilterFabClick() {
        ItemWarehouseLevelFilterEntity entity = createDefaultFilterEntity();
        ItemWarehouseLevelFilterEntity currentFilterEntity = (ItemWarehouseLevelFilterEntity) getFilterEntity();
        // Toggles the in-stock setting: no current filter or false gives true, and true gives
        // false. The new entity starts from defaults, so other settings from the previous filter
        // are not kept.
        entity.setShowOnlyInStock(currentFilterEntity == null || !currentFilterEntity.isShowOnlyInStock());
        setFilterEntity(entity, null);
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOItemWarehouseLevel> {

        private final TextView nameLabel;
        private final TextView committedLabel;
        private final TextView inStockLabel;
        private final TextView orderedLabel;
        private final TextView availableLabel;
        private final TextView currentAvailable;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOItemWarehouseLevel> listener) {
            super(R.layout.module_warehouse_list_item, parent, listener);
            this.nameLabel = itemView.findViewById(R.id.mWarehouseNameLabel);
            this.availableLabel = itemView.findViewById(R.id.mWarehouseAvailableValue);
            this.committedLabel = itemView.findViewById(R.id.mWarehouseCommittedValue);
            this.inStockLabel = itemView.findViewById(R.id.mWarehouseInStockValue);
            this.orderedLabel = itemView.findViewById(R.id.mWarehouseOrderedValue);
            this.currentAvailable = itemView.findViewById(R.id.mWarehouseCurrentlyAvailableValue);
        }

        @Override
        protected void bindObject(@NonNull DTOItemWarehouseLevel object, int position) {
            // Missing amounts count as zero, so the arithmetic below never meets a null.
            BigDecimal inStock = NumberUtil.getZeroIfNull(object.getInStock());
            BigDecimal committed = NumberUtil.getZeroIfNull(object.getCommitted());
            BigDecimal ordered = NumberUtil.getZeroIfNull(object.getOrdered());
            DTOWarehouse warehouse = object.getWarehouse();
            if (warehouse != null) {
                nameLabel.setText(warehouse.getTranslatedName());
                // Recycled holders keep old tags, so the warehouse guid is set or cleared on every
                // bind to avoid a stale guid from an earlier row.
                nameLabel.setTag(warehouse.realGuid());
            } else {
                nameLabel.setText(null);
                nameLabel.setTag(null);
            }
            // Available is inStock minus committed plus ordered. For example, 10, 3 and 5 give 12,
            // while the currently available value below gives 7.
            availableLabel.setText(JavaUtils.changeDigitFormat(inStock.subtract(committed).add(ordered), 2));
            committedLabel.setText(JavaUtils.changeDigitFormat(committed, 2));
            inStockLabel.setText(JavaUtils.changeDigitFormat(inStock, 2));
            orderedLabel.setText(JavaUtils.changeDigitFormat(ordered, 2));
            currentAvailable.setText(JavaUtils.changeDigitFormat(inStock.subtract(committed), 2));
        }

    }

    @Override
    protected String[] getSearchColumns() {
        String[] searchColumns = new String[]{"name"};
        // Extends the plain "name" column with the translatable column names for DTOWarehouse,
        // then turns the list back into an array.
        List<String> columns = DTOValueTranslationUtils.updateColumnsWithTranslatable(DTOWarehouse.class, searchColumns);
        return columns.toArray(new String[columns.size()]);
    }

    @Override
    public void onSearch(@Nullable String query) {
        String searchFilter = null;
        // Non-empty text becomes a search filter over the search columns. Empty or null text
        // rebuilds the query from the user-info parts alone.
        if (JavaUtils.isNotNullNorEmptyString(query)) {
            searchFilter = DBUtilitiesKt.getSearchFilter(getSearchColumns(), query);
            onPrepareSearchStmt(searchFilter);
        } else {
            onPrepareSearchStmt(null);
        }
        PagedListAdapter adapter = getAdapter();
        if (adapter != null) {
            // Clears the shown list before the new fetch, so rows matching the old query are not
            // shown while the new ones load.
            adapter.submitList(null);
        }
        fetchObjectData();
    }

    private class ItemWarehouseLevelAdapter extends BaseModuleRecycleListFragment<DTOItemWarehouseLevel, ListLoadingData>.ListAdapter {

        /**
         * False until the first postLoadingProcess. While it stays false, every load also computes
         * the header total. It is set on the UI thread and read on the worker thread.
         */
        private boolean isOrderedOnDeviceComputed;

        @Override
        protected BaseRecyclerListViewHolder<DTOItemWarehouseLevel> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent, this);
        }

        @UiThread
        @Override
        public void postLoadingProcess(@NotNull ListLoadingResponse<DTOItemWarehouseLevel> response, boolean isBackgroundLoad, int addedItems, int loadMode) {
            super.postLoadingProcess(response, isBackgroundLoad, addedItems, loadMode);
            // The response is the ItemWarehouseLoadingResponse built by loadListFromDatabase
            // below, which carries the total beside the rows.
            ItemWarehouseLoadingResponse wareHoureLoadResponse = (ItemWarehouseLoadingResponse) response;
            if (wareHoureLoadResponse != null) {
                BigDecimal newQuality = wareHoureLoadResponse.quality;
                if (newQuality != null) {
                    quality = newQuality;
                }
            }
            // Every post rewrites the label with the stored total and marks the total as computed.
            if (headerLabel != null) {
                headerLabel.setText(Language.trans(R.string.ItemStock_Warehouse_OrderedOnDevice_L) + ": " + JavaUtils.changeDigitFormat(quality));
            }
            // After this, later loads skip the total and return it as null, so the stored value
            // above is kept; notifyDataSetChanged rebinds every row.
            isOrderedOnDeviceComputed = true;
            notifyDataSetChanged();
        }

        @WorkerThread
        @NotNull
        @Override
        public ItemWarehouseLoadingResponse loadListFromDatabase(@NotNull ListLoadingData paramsObj, int startIndex, int loadType, @Nullable String currentFilterQuery) {
            List<DTOItemWarehouseLevel> pageList = new ArrayList<>();
            // Only load type 0 reads rows. For other types the page stays empty, so no item guids
            // are collected and any computed total stays zero.
            if (loadType == 0) {
                String s = getResultQuery(paramsObj, startIndex, 0, currentFilterQuery);
                pageList = DTOItemWarehouseLevelUtilsKt.readItemWarehouseLevel(s);
            }
            BigDecimal finalQuality = null;
            if (!isOrderedOnDeviceComputed) {
                BigDecimal qualityOfAllSales = BigDecimal.ZERO;
                List<String> itemGuids = new ArrayList<>();
                // Collects guids of the items on the loaded rows; rows whose item or guid is null
                // add nothing and so match no sale item.
                for (int i = 0; i < pageList.size(); i++) {
                    DTOItemWarehouseLevel itemWarehouseLevel = pageList.get(i);
                    Persistent item = itemWarehouseLevel.getItem();
                    if (item != null && item.realGuid() != null) {
                        itemGuids.add(itemWarehouseLevel.getItem().realGuid());
                    }
                }
                /**
                 * compute quality of all order
                 */
                String allSalesOrderItemTable = DBUtilities.getReguarTableName(SalesOrderItem.class);
                String salesOrderTable = DBUtilities.getReguarTableName(DTOSalesOrder.class);
                // Status predicate built from the OPEN and DRAFT names; it is placed in the ON
                // clause, so only orders matching it join their items.
                String statusOfSaleOrder = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=0",
                        DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name());
                // Joins each order item to its parent order through the parent-object id column.
                String statement = "select * from " + allSalesOrderItemTable + " inner join " +
                        salesOrderTable + " on " + allSalesOrderItemTable + "." + InlinePersistent.PARENT_OBJECT_ID + " = " +
                        salesOrderTable + ".id and " + statusOfSaleOrder;
                List<SalesOrderItem> orderItems = DBUtilitiesKt.getListOfDTOsFromRequest(SalesOrderItem.class, statement, null);
                // The order sum becomes the starting value for the quotation sum, so for example 4
                // from orders plus 2 from quotations gives a total of 6.
                qualityOfAllSales = computeSaleItemsQuality(qualityOfAllSales, orderItems, itemGuids);

                String allSalesQuotationTable = DBUtilities.getReguarTableName(SalesQuotationItem.class);
                String salesQuotationTable = DBUtilities.getReguarTableName(DTOSalesQuotation.class);
                String statusOfQuality = DTOBaseSalesUtilsKt.predicateForDiffStatus(null, "=0",
                        DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name());
                String statement2 = "select * from " + allSalesQuotationTable + " inner join " +
                        salesQuotationTable + " on " + allSalesQuotationTable + "." + InlinePersistent.PARENT_OBJECT_ID + " = " +
                        salesQuotationTable + ".id and " + statusOfQuality;
                List<SalesQuotationItem> qualityItems = DBUtilitiesKt.getListOfDTOsFromRequest(SalesQuotationItem.class, statement2, null);
                finalQuality = computeSaleItemsQuality(qualityOfAllSales, qualityItems, itemGuids);
            }
            // finalQuality stays null once the flag is set, which tells postLoadingProcess to keep
            // the earlier total.
            return new ItemWarehouseLoadingResponse(pageList, finalQuality);
        }

    }

    @Override
    protected boolean isPaginatingData() {
        return false;
    }

    /**
     * Adds the quantity of each sale item whose item guid appears in itemGuids to the given start
     * value; for an empty list it returns the start value unchanged. Each sale item is counted
     * once even if its guid is listed twice, since only contains is checked.
     */
    private static <T extends BaseSaleItem> BigDecimal computeSaleItemsQuality(BigDecimal quality, List<T> saleItems, Collection<String> itemGuids) {
        if (JavaUtils.isEmpty(saleItems)) {
            return quality;
        }
        for (int i = 0, size = saleItems.size(); i < size; i++) {
            BaseSaleItem saleItem = saleItems.get(i);
            if (itemGuids.contains(saleItem.getItem().realGuid())) {
                quality = quality.add(saleItem.getQuantity());
            }
        }
        return quality;
    }

}

package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.data.ItemSort;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;

import net.sqlcipher.Cursor;

import utilities.Trace;

/**
 * Util class providing methods for objects of type {@link DTOItem}.
 */
public final class DTOItemUtils {
    public static final String INSTOCK_ITEM_STOCK_INFO = "IN_STOCK";
    public static final String AVAILABLE_ITEM_STOCK_INFO = "AVAILABLE";
    public static final String CURRENTLYAVAILABLE_ITEM_STOCK_INFO = "CURRENTLY_AVAILABLE";
    private static final String TAG = "DTOItemUtils";
    private static final String ORDER_BY_CODE = "code COLLATE NOCASE %s";
    private static final String ORDER_BY_EXTERNAL_ID = "externalId COLLATE NOCASE %s";
    private static final String ORDER_BY_NAME = "name COLLATE NOCASE %s";
    /**
     * ordinal is cast to REAL so that "10" sorts after "9" rather than before it. Both ordinal and
     * name are sorted in the same direction, and name breaks ties.
     */
    private static final String ORDER_BY_ORDINAL_AND_NAME = "CAST (%1$s as REAL) %2$s, %3$s COLLATE NOCASE %2$s";
    /**
     * Wraps a column so that NULL becomes 0 before any arithmetic. Otherwise a single NULL would
     * make the whole sum expression NULL for that row.
     */
    private static final String FORMAT_FOR_CONVERTING_NULL_VALUE_TO_ZERO = "(CASE WHEN %s IS NULL THEN 0 ELSE %s END)";
    private static final String NUMBER_OR_ZERO_INSTOCK =
            String.format(FORMAT_FOR_CONVERTING_NULL_VALUE_TO_ZERO, "inStock", "inStock");
    private static final String NUMBER_OR_ZERO_COMMITED =
            String.format(FORMAT_FOR_CONVERTING_NULL_VALUE_TO_ZERO, "committed", "committed");
    private static final String NUMBER_OR_ZERO_ORDERED =
            String.format(FORMAT_FOR_CONVERTING_NULL_VALUE_TO_ZERO, "ordered", "ordered");
    private static final String ACTIVE_ITEM_CONDITION = "inactive=0 ";
    private static final String SALES_ITEM_CONDITION = "salesItem = 1";
    private static final String PURCHASE_ITEM_CONDITION = "purchaseItem=1 ";


    private DTOItemUtils() {
    }

    /**
     * Users with read permission ALL on warehouses get an empty string, which means no
     * restriction. Everyone else is limited to warehouses present in the local warehouse table.
     */
    public static String getPredicateForItemsFromExistingWarehousesIfWarehousePermissionIsNotAll(boolean first) {
        String predicate = "";
        if (!GalderelApplication.getPermissions().hasPermissionsForReadWithValueALL(Permission.Target.WAREHOUSE)) {
            predicate += getPredicateForItemsFromExistingWarehouses(first);
        }
        return predicate;
    }

    private static String getPredicateForItemsFromExistingWarehouses(boolean first) {
        // The first flag only controls whether a leading " AND " is emitted.
        return (first ? "" : " AND ") + String.format(" (%s IN (SELECT %s FROM %s )) ", "warehouse", "id",
                DBUtilities.getReguarTableName(DTOWarehouse.class));
    }

    public static String getPredicateForItemsByWarehouse(@NonNull String warehouseId, boolean first) {
        String predicate = "";
        predicate += first ? "" : " AND ";
        String tablePrefix = DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class) + ".";
        // Both conditions are qualified with the warehouse level table name so they stay
        // unambiguous when that table is joined.
        predicate += "(" + tablePrefix + "warehouse is not null AND " + tablePrefix + "warehouse = " + quoteSqlLiteral(warehouseId) + ")";
        return predicate;
    }

    @NonNull
    private static String quoteSqlLiteral(@NonNull String value) {
        // Embedded single quotes are doubled so the value stays one SQL string literal. For
        // example, O'B becomes 'O''B'.
        return "'" + value.replace("'", "''") + "'";
    }

    private static String getBranchIdQuery(String branchId, boolean isFirst) {
        // A null or blank branch adds no restriction.
        if (StringExtensions.isNullOrBlank(branchId)) {
            return "";
        }
        // Restricts to warehouses linked to the branch through the warehouse-to-branches
        // association table.
        return (isFirst ? "" : " and ") + "warehouse" + " in (SELECT id FROM "
                + DBAssociationUtils.getAssociationTableName(DTOWarehouse.class, "branches") + " where pk2=" + quoteSqlLiteral(branchId) + ")";
    }

    @NonNull
    public static String getItemSortStatement(@NonNull ItemSort itemSort) {
        // menu item ids are the action ordinal offset by 100
        int sortByCodeMenuItemId = ExtraMenuAction.ExtraMenuActionType.SORT_BY_CODE.ordinal() + 100;
        int sortByExternalIdMenuItemId = ExtraMenuAction.ExtraMenuActionType.SORT_BY_EXTERNAL_ID.ordinal() + 100;
        int sortByNameMenuItemId = ExtraMenuAction.ExtraMenuActionType.SORT_BY_NAME.ordinal() + 100;
        int sortByDefaultMenuItemId = ExtraMenuAction.ExtraMenuActionType.SORT_BY_DEFAULT.ordinal() + 100;

        // Matching is on the menu item id, not on the action itself, so the +100 offset must match
        // the one used when the menu is built.
        if (itemSort.itemId == sortByCodeMenuItemId) {
            return getSortByCodeStatement(itemSort.isAsc);
        } else if (itemSort.itemId == sortByExternalIdMenuItemId) {
            return getSortByExternalIdStatement(itemSort.isAsc);
        } else if (itemSort.itemId == sortByNameMenuItemId) {
            return getSortByNameStatement(itemSort.isAsc);
        } else if (itemSort.itemId == sortByDefaultMenuItemId) {
            return getSortByOrdinalAndNameStatement(itemSort.isAsc);
        } else {
            // An unknown menu id falls back to the default order, always ascending, whatever isAsc
            // says.
            return getSortByOrdinalAndNameStatement(true);
        }
    }

    /**
     * Get sort statement for item by code
     *
     * @param isAsc {@code true} if query is to sort by code in ascending order;
     *              {@code false} if query is to sort by code in descending order
     * @return sort statement for item by code
     */
    @NonNull
    private static String getSortByCodeStatement(boolean isAsc) {
        return String.format(ORDER_BY_CODE, isAsc ? "ASC" : "DESC");
    }

    /**
     * Get sort statement for item by external ID
     *
     * @param isAsc {@code true} if query is to sort by external ID in ascending order;
     *              {@code false} if query is to sort by external ID in descending order
     * @return sort statement for item by external ID
     */
    @NonNull
    private static String getSortByExternalIdStatement(boolean isAsc) {
        return String.format(ORDER_BY_EXTERNAL_ID, isAsc ? "ASC" : "DESC");
    }

    /**
     * Get sort statement for item by name
     *
     * @param isAsc {@code true} if query is to sort by name in ascending order;
     *              {@code false} if query is to sort by name in descending order
     * @return sort statement for item by name
     */
    @NonNull
    private static String getSortByNameStatement(boolean isAsc) {
        return String.format(ORDER_BY_NAME, isAsc ? "ASC" : "DESC");
    }

    /**
     * Get sort statement for item by ordinal and name
     *
     * @param isAsc {@code true} if query is to sort by Ordinal and Name in ascending order;
     *              {@code false} if query is to sort by Ordinal and Name in descending order
     * @return sort Statement for item by ordinal and name
     */
    @NonNull
    public static String getSortByOrdinalAndNameStatement(boolean isAsc) {
        return String.format(ORDER_BY_ORDINAL_AND_NAME, "ordinal", isAsc ? "ASC" : "DESC", "name");
    }

    /**
     * This overload passes false for activeOnly and null for the warehouse predicate.
     */
    public static String predicateForFavorite() {
        boolean isSales = false;
        String warehouses = null;
        boolean filterByWarehouseIfWarehouseIsFromMyOwn = false;
        boolean isPurchase = false;
        boolean isFavorite = false;
        return predicateForAll(isSales, warehouses, filterByWarehouseIfWarehouseIsFromMyOwn, isPurchase, isFavorite);
    }

    public static String predicateForFavorite(@Nullable String predicateForWarehouses) {
        boolean isSales = false;
        boolean filterByWarehouseIfWarehouseIsFromMyOwn = false;
        boolean isPurchase = false;
        boolean isFavorite = true;
        return predicateForAll(isSales, predicateForWarehouses, filterByWarehouseIfWarehouseIsFromMyOwn, isPurchase, isFavorite);
    }

    public static String predicateForFavorite(boolean isSalesItem, boolean filterByWarehouseIfWarehouseIsFromMyOwn, boolean isPurchaseItem) {
        String warehouses = null;
        boolean isFavorite = true;
        return predicateForAll(isSalesItem, warehouses, filterByWarehouseIfWarehouseIsFromMyOwn, isPurchaseItem, isFavorite);
    }


    /**
     * Concatenating given condition with provided predicate.
     *
     * @param predicateBuilder to which the condition will be concatenated.
     * @param condition        to concatenate.
     * @return The predicate builder.
     */
    private static StringBuilder addCondition(@NonNull final StringBuilder predicateBuilder, @NonNull final String condition) {
        // The first condition is appended without a connector, and every later one is joined with
        // " and ".
        if (predicateBuilder.length() > 0) {
            predicateBuilder.append(" and ");
        }

        predicateBuilder.append(condition);
        return predicateBuilder;
    }

    /**
     * Adds predicate based on condition for purchase items or sales items.
     *
     * @param predicateBuilder to which the condition will be concatenated.
     * @param isSales          should predicate be for sales items.
     * @param isPurchase       should predicate be for purchase items.
     */
    @NonNull
    private static void addSalesAndPurchaseItemCondition(@NonNull final StringBuilder predicateBuilder, final boolean isSales, final boolean isPurchase) {
        // Purchase takes precedence: when both flags are set, only the purchase condition is
        // added.
        if (isPurchase) {
            addCondition(predicateBuilder, PURCHASE_ITEM_CONDITION);
        } else if (isSales) {
            addCondition(predicateBuilder, SALES_ITEM_CONDITION);
        }
    }

    /**
     * Prepare the query to fetch items.
     *
     * @param isSalesItem                          should predicate be for sales items.
     * @param warehousePredicate                   predicate for warehouses; if {@code null}, it is derived from the other parameters.
     * @param filterByWarehouseIfWarehouseIsMyOwn  should predicate be for warehouses which are listed in DB.
     * @param isPurchaseItem                       should predicate be for purchase items.
     * @param activeOnly                           should predicate be for only active items.
     * @return The predicate for given parameters.
     */
    @NonNull
    public static String predicateForAll(final boolean isSalesItem, @Nullable final String warehousePredicate,
                                         final boolean filterByWarehouseIfWarehouseIsMyOwn, final boolean isPurchaseItem, final boolean activeOnly) {
        return predicateForAll(isSalesItem, warehousePredicate, filterByWarehouseIfWarehouseIsMyOwn, isPurchaseItem, activeOnly, false);
    }

    /**
     * Prepare the query to fetch items based on given parameters.
     *
     * @param isSalesItem                          should predicate be for sales items.
     * @param warehousePredicate                   predicate for warehouses; if {@code null}, it is derived from the other parameters.
     * @param filterByWarehouseIfWarehouseIsMyOwn  should predicate be for warehouses which are listed in DB.
     * @param isPurchaseItem                       should predicate be for purchase items.
     * @param activeOnly                           should predicate be for only active items.
     * @param includeServiceItems                  should predicate include service items.
     * @return The predicate for given parameters.
     */
    @NonNull
    public static String predicateForAll(final boolean isSalesItem, @Nullable String warehousePredicate, final boolean filterByWarehouseIfWarehouseIsMyOwn,
                                         final boolean isPurchaseItem, final boolean activeOnly, boolean includeServiceItems) {
        final StringBuilder stringBuilder = new StringBuilder();
        addSalesAndPurchaseItemCondition(stringBuilder, isSalesItem, isPurchaseItem);
        // A caller-supplied predicate, even an empty one, is used as is. Only null triggers the
        // derivation below.
        if (warehousePredicate == null) {
            // The existing-warehouse restriction is never derived for purchase items.
            if (filterByWarehouseIfWarehouseIsMyOwn && !isPurchaseItem) {
                // first=true because this text becomes the whole WHERE clause of the subquery
                // below.
                warehousePredicate = getPredicateForItemsFromExistingWarehousesIfWarehousePermissionIsNotAll(true);
            } else {
                warehousePredicate = "";
            }
        }
        // An empty warehouse predicate adds no subquery, so items are not required to have any
        // warehouse level row.
        if (StringExtensions.isNotNullNorEmpty(warehousePredicate)) {
            String predicateWarehouse = "id in (SELECT " + "item" +
                    " FROM " + DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class) + " WHERE " + warehousePredicate + ")";
            addCondition(stringBuilder, predicateWarehouse);
        }


        // This overload always excludes deleted records.
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(stringBuilder);

        if (activeOnly) {
            addCondition(stringBuilder, ACTIVE_ITEM_CONDITION);
        }
        if (includeServiceItems) {
            addCondition(stringBuilder, predicateForServiceItems());
        }
        return stringBuilder.toString();
    }

    @NonNull
    public static String predicateForGroupAll() {
        return predicateForDefinedGroup(null, false, false, false, false);
    }

    @NonNull
    public static String predicateForGroupActiveOnly() {
        return predicateForGroup(false, false);
    }

    /**
     * Prepare the query to execute to fetch item groups based on given parameters.
     *
     * @param includeServiceItems should predicate include service items.
     * @return The predicate for given parameters.
     */
    @NonNull
    public static String predicateForGroup(boolean includeServiceItems) {
        return predicateForDefinedGroup(null, false, false, false, includeServiceItems);
    }

    @NonNull
    public static String predicateForGroup(boolean isSales, boolean isPurchase) {
        return predicateForDefinedGroup(null, isSales, isPurchase, true, false);
    }

    @NonNull
    public static String predicateForDefinedGroup(@Nullable String groupCode, boolean isSales, boolean isPurchase, boolean isActive,
                                                  boolean includeServiceItems) {
        return predicateForDefinedGroup(groupCode, isSales, isPurchase, isActive, true, includeServiceItems);
    }

    @NonNull
    private static String predicateForDefinedGroup(@Nullable String groupCode, boolean isSales, boolean isPurchase, boolean isActive,
                                                   boolean shouldExcludeDeleteDdtos,
                                                   boolean includeServiceItems) {
        final StringBuilder stringBuilder = new StringBuilder();
        addSalesAndPurchaseItemCondition(stringBuilder, isSales, isPurchase);
        // A null group code matches every item that has a group name. A non-null code matches that
        // exact group code.
        if (groupCode == null) {
            addCondition(stringBuilder, "groupName" + " is not null");
        } else {
            addCondition(stringBuilder, "groupCode" + "=" + quoteSqlLiteral(groupCode));
        }
        // Excludes any item that has at least one warehouse level row marked inactive.
        final String predicateWarehouse = String.format("%s NOT IN (SELECT %s FROM %s WHERE %s = 1 )",
                "id", "item", DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class),
                "inactive");
        addCondition(stringBuilder, predicateWarehouse);

        if (isActive) {
            addCondition(stringBuilder, ACTIVE_ITEM_CONDITION);
        }
        if (shouldExcludeDeleteDdtos) {
            FilterUtils.addExcludeDeletedDtosFilterToBuilder(stringBuilder);
        }
        if (includeServiceItems) {
            addCondition(stringBuilder, predicateForServiceItems());
        }
        return stringBuilder.toString();
    }

    @NonNull
    public static String predicateForInStock(@Nullable final String branchId, final boolean isSalesItem, @Nullable String warehousePredicate,
                                             final boolean filterByWarehouseIfWarehouseIsFromMyOwn, final boolean isActive) {
        return predicateForInStock(branchId, isSalesItem, warehousePredicate, filterByWarehouseIfWarehouseIsFromMyOwn, isActive,
                true, false);
    }

    /**
     * Prepare the query to fetch items that are in stock
     *
     * @param shouldExcludeDeleteDdtos should predicate not contain deleted DTOs.
     * @param includeServiceItems      should predicate include service items.
     * @return The predicate for given parameters.
     */
    @NonNull
    public static String predicateForInStock(@Nullable final String branchId, final boolean isSalesItem, @Nullable String warehousePredicate,
                                             final boolean filterByWarehouseIfWarehouseIsFromMyOwn, final boolean isActive,
                                             final boolean shouldExcludeDeleteDdtos,
                                             final boolean includeServiceItems) {
        final StringBuilder stringBuilder = new StringBuilder();
        addSalesAndPurchaseItemCondition(stringBuilder, isSalesItem, filterByWarehouseIfWarehouseIsFromMyOwn);
        // Here the derivation is the reverse of predicateForAll: the existing-warehouse
        // restriction applies only when the flag is false.
        if (warehousePredicate == null) {
            if (filterByWarehouseIfWarehouseIsFromMyOwn) {
                warehousePredicate = "";
            } else {
                warehousePredicate = getPredicateForItemsFromExistingWarehousesIfWarehousePermissionIsNotAll(false);
            }
        }
        String branchIdQuery = getBranchIdQuery(branchId, false);

        // The warehouse predicate and branch clause are appended directly after "cast(inStock as
        // double)>0", so each must be empty or start with its own " AND "/" and ". That is why
        // both are built with first=false.
        final String inStockStringQuery = "id in (SELECT item FROM " + DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class) + " WHERE cast(inStock" +
                " as double)>0 " + warehousePredicate + branchIdQuery + ")";
        addCondition(stringBuilder, inStockStringQuery);
        if (isActive) {
            addCondition(stringBuilder, ACTIVE_ITEM_CONDITION);
        }

        if (shouldExcludeDeleteDdtos) {
            FilterUtils.addExcludeDeletedDtosFilterToBuilder(stringBuilder);
        }

        if (includeServiceItems) {
            addCondition(stringBuilder, predicateForServiceItems());
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true if it is an inventory item. Null safe.
     *
     * @param item the item to check.
     * @return True if is inventory item, otherwise false.
     */
    public static boolean isInventoryItem(@Nullable DTOItem item) {
        // Returns false for a null item.
        return item != null && item.getInventoryItem();
    }

    /**
     * Calculates the stock amount of an item.
     *
     * @param itemId                   the id of the item to search for.
     * @param stockInfoScenario        indicator which type of stock amount should be returned (uses {@link #getPredicateForItemStockAmount(String, String, boolean)}).
     * @param warehouseId              filter by warehouseId
     * @param shouldExcludeReservedMaterialWarehouses If set to true, reserved material warehouses are excluded
     * @return The amount found.
     */
    @NonNull
    public static BigDecimal getItemStockAmount(@NonNull final String itemId, @Nullable final String stockInfoScenario, @Nullable final String warehouseId, boolean shouldExcludeReservedMaterialWarehouses) {
        // The argument order must match the placeholders: the item id first, then the warehouse
        // id. The warehouse id is passed only when the query gets the extra "warehouse= ?" clause.
        final String[] args = StringExtensions.isNotNullOrEmpty(warehouseId) ? new String[]{itemId, warehouseId} : new String[]{itemId};
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(getPredicateForItemStockAmount(stockInfoScenario, warehouseId, shouldExcludeReservedMaterialWarehouses), args);
        double amount = 0.0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                amount = cursor.getDouble(0);
            }
            // The cursor is closed asynchronously whenever it is non-null, whether or not a row
            // was read.
            CursorExtensions.closeAsync(cursor);
        }
        // When the cursor is null or returns no row, the amount stays 0.0.
        return BigDecimal.valueOf(amount);
    }

    /**
     * Prepares the query to fetch the stock amount.
     *
     * @param stockInfoScenario                       indicator which type of stock amount should be returned.
     * @param warehouseId                             for which the stock amount is needed.
     * @param shouldExcludeReservedMaterialWarehouses if set to true, reserved material warehouses are excluded.
     * @return The query for the stock amount.
     */
    @NonNull
    private static String getPredicateForItemStockAmount(@Nullable final String stockInfoScenario, @Nullable final String warehouseId, boolean shouldExcludeReservedMaterialWarehouses) {
        final StringBuilder builder = new StringBuilder();
        // The null/empty guard comes before the switch because switching on a null String throws.
        if (StringExtensions.isNotNullOrEmpty(stockInfoScenario)) {
            switch (stockInfoScenario) {
                case INSTOCK_ITEM_STOCK_INFO:
                    builder.append(predicateForInStockQuantityInMyOwnWarehouses());
                    break;
                // AVAILABLE_ITEM_STOCK_INFO has no case of its own. It falls through to the
                // default below, which computes the available quantity.
                case CURRENTLYAVAILABLE_ITEM_STOCK_INFO:
                    builder.append(predicateForCurrentAvailableQuantityInWarehouses());
                    break;
                default:
                    break;
            }
        }

        // When the scenario is null, empty or unmatched, the query falls back to the available
        // quantity.
        if (builder.length() == 0) {
            builder.append(predicateForAvailableQuantityInMyOwnWarehouses());
        }

        if (StringExtensions.isNotNullOrEmpty(warehouseId)) {
            // This placeholder is added under the same non-empty check that adds warehouseId to
            // args in getItemStockAmount. Both checks must stay in sync or the bind count will not
            // match.
            builder.append(" AND " + "warehouse" + "= ?");
        }

        if (shouldExcludeReservedMaterialWarehouses) {
            String warehouseColumn = "warehouse";
            String warehouseIdColumn = "id";
            String warehouseTableName = DBUtilities.getReguarTableName(DTOWarehouse.class);
            String reservedMaterialWarehouseColumn = "reservedMaterialWarehouse";

            Object[] reservedMaterialWarehousePredicateList = new Object[]{warehouseColumn, warehouseIdColumn, warehouseTableName, reservedMaterialWarehouseColumn};
            // The reservedMaterialWarehouse flag is compared as the text '1'.
            String excludeReservedMaterialWarehousesPredicate = String.format(" AND %s NOT IN (SELECT %s FROM %s WHERE %s = '1')", reservedMaterialWarehousePredicateList);

            Trace.i(TAG, "#getPredicateForItemStockAmount - excluding reserved material warehouses from query");

            builder.append(excludeReservedMaterialWarehousesPredicate);
        }

        return builder.toString();
    }

    /**
     * Prepare query to fetch the stock amount of my own warehouse.
     *
     * @return The query.
     */
    @NonNull
    private static String predicateForInStockQuantityInMyOwnWarehouses() {
        // The permission-based warehouse clause is appended with first=false, so it joins the
        // WHERE clause with " AND ".
        return String.format("select sum(%1$s) from %2$s where %3$s = ?", NUMBER_OR_ZERO_INSTOCK, DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class), "item")
                + getPredicateForItemsFromExistingWarehousesIfWarehousePermissionIsNotAll(false);
    }


    /**
     * Prepares the query to fetch the available stock amount of my own warehouses.
     *
     * @return The query
     */
    @NonNull
    private static String predicateForAvailableQuantityInMyOwnWarehouses() {
        // Available quantity is in stock minus committed plus ordered. For example, inStock 5,
        // committed NULL and ordered 2 gives 5 - 0 + 2 = 7 for that warehouse row.
        return String.format("select sum(%1$s - %2$s + %3$s) from %4$s where %5$s = ?", NUMBER_OR_ZERO_INSTOCK, NUMBER_OR_ZERO_COMMITED, NUMBER_OR_ZERO_ORDERED, DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class), "item")
                + getPredicateForItemsFromExistingWarehousesIfWarehousePermissionIsNotAll(false);
    }

    /**
     * Prepare the query to fetch the current available stock amount of warehouses.
     *
     * @return The query.
     */
    @NonNull
    private static String predicateForCurrentAvailableQuantityInWarehouses() {
        // Currently available ignores ordered stock. For example, inStock 5 and committed 3 gives
        // 2.
        return String.format("select sum(%1$s - %2$s) from %3$s where %4$s = ?", NUMBER_OR_ZERO_INSTOCK, NUMBER_OR_ZERO_COMMITED, DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class), "item")
                + getPredicateForItemsFromExistingWarehousesIfWarehousePermissionIsNotAll(false);
    }

    /**
     * Get the first attachment for the given item if it's an image.
     *
     * @param dtoItem The item of which the image should be loaded.
     * @return null if there is no image
     */
    @WorkerThread
    @Nullable
    public static DTOAttachment loadFirstAttachmentOfItem(@NonNull final DTOItem dtoItem) {
        Cursor cursor;
        String tableName = DBUtilities.getReguarTableName(DTOAttachment.class);
        DTOAttachment attachment = null;
        // LIMIT 1 returns just one matching image attachment. The seven placeholders line up with
        // the seven image types in the argument array.
        cursor = RepositoryProvider.getRepository().queryObjs("select " + "id" + " from " + tableName
                        + " where " + "objectId" + "=? and "
                        + "objectType" + "=? and "
                        + "type" + " IN (?,?,?,?,?,?,?) LIMIT 1 ",
                // parameters
                new String[]{
                        dtoItem.realGuid(),
                        DTOAttachment.EnumAttachmentObjectType.ITEM.name(),
                        EnumAttachmentType.PNG.name(),
                        EnumAttachmentType.BMP.name(),
                        EnumAttachmentType.JPEG.name(),
                        EnumAttachmentType.JPG.name(),
                        EnumAttachmentType.GIF.name(),
                        EnumAttachmentType.TIFF.name(),
                        EnumAttachmentType.TIF.name()});

        // Only the id is read, so the returned attachment is built from its id alone. The result
        // stays null when nothing matches.
        if (cursor != null && cursor.moveToFirst()) {
            // get the attachment
            attachment = new DTOAttachment(cursor.getString(cursor.getColumnIndex("id")));
        }
        // Called even when the cursor is null or empty.
        DBUtilities.closeCursor(cursor);
        return attachment;
    }

    /**
     * Get default title for searched and loaded item.
     *
     * @return the title
     */
    @Nullable
    public static String getItemDefaultTitle() {
        return Language.trans(R.string.ItemStock_Detail_ItemTitle_T);
    }

    /**
     * Check if {@link DTOItem} is managed by batches in respect of settings.
     *
     * @param dtoItem The item to check its status.
     * @return {@code true} if item is managed by batches in respect of settings; if item is {@code null} or is not managed by batches in respect of settings return {@code false}
     */
    public static boolean isManagedByBatches(@Nullable DTOItem dtoItem) {
        // Returns false for a null item.
        return dtoItem != null && dtoItem.getManagedByBatchesInRespectSettings();
    }

    /**
     * Fetch the available amount of an item.
     *
     * @param dtoItem The Item for which the available amount should be calculated.
     * @return Calculated available amount.
     */
    @WorkerThread
    public static double fetchAvailableAmountInStock(@NonNull DTOItem dtoItem) {
        return fetchAvailableAmountInStock(null, dtoItem);
    }

    /**
     * Fetch the available amount of an item in particular warehouse
     *
     * @param warehouseId the ID of the warehouse
     * @param dtoItem     The Item for which the available amount should be calculated.
     * @return The calculated available amount of an item in particular warehouse
     */
    @WorkerThread
    public static double fetchAvailableAmountInStock(@Nullable String warehouseId, @NonNull DTOItem dtoItem) {
        String query;
        Cursor cursor;
        // This stays 0 when the repository is not initialized or no row is returned.
        Double resultLong = 0D;

        String numberOrZeroInStock = String.format(FORMAT_FOR_CONVERTING_NULL_VALUE_TO_ZERO, "inStock", "inStock");
        String numberOrZeroOrdered = String.format(FORMAT_FOR_CONVERTING_NULL_VALUE_TO_ZERO, "ordered", "ordered");

        // This sum adds in stock and ordered and leaves out committed. For example, inStock 4 and
        // ordered 6 gives 10.
        query = String.format("select sum(%1$s + %2$s) from %3$s " + "where %4$s = ? ", numberOrZeroInStock,
                numberOrZeroOrdered, DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class), "item");

        StringBuilder builder = new StringBuilder(query);
        String[] args;
        if (StringExtensions.isNotNullOrEmpty(warehouseId)) {
            builder.append(" AND " + "warehouse" + "= ? ");
            args = new String[]{dtoItem.realGuid(), warehouseId};
        } else {
            args = new String[]{dtoItem.realGuid()};
        }
        query = builder.toString();

        Trace.i(TAG, "#fetchAvailableAmountInStock " + query);

        // The query is built and logged before this check, but it is not run when the repository
        // is not initialized.
        if (!RepositoryProvider.isInitialized()) {
            return resultLong;
        }
        cursor = RepositoryProvider.getRepository().queryObjs(query, args);
        if (cursor != null) {
            // Checks the column count before reading, so an empty result set leaves the amount at
            // 0.
            if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                resultLong = cursor.getDouble(0);
            }
            CursorExtensions.closeAsync(cursor);
        }
        return resultLong;
    }

    public static String fetchGroupSort() {
        return "groupName" + " COLLATE NOCASE ASC ";
    }

    public static String predicateForDinstinctGroups() {
        // Meant for a select list: distinct code and name pairs, one per group.
        return "DISTINCT " + "groupCode" + "," + "groupName";
    }

    /**
     * Prepare predicate for service items. Service item is an item with type name set to 'SERVICE'.
     *
     * @return The predicate.
     */
    @NonNull
    private static String predicateForServiceItems() {
        // Service items are matched by the exact type name SERVICE.
        return "typeName" + " = 'SERVICE' ";
    }
}

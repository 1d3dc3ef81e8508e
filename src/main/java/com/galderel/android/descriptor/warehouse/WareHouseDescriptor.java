/*
 * Builds the detail screen for a warehouse from three groups: name and code rows, stock-level
 * rows, and the warehouse's attachments. onBindDTOCompleted caches the warehouse before the base
 * bind, and detailDescriptor reads it without a null check, so binding must come first. The stock
 * group runs one SQL aggregate over item warehouse level rows that match the warehouse guid. It
 * then derives available as in stock plus ordered minus committed, and formats each figure to two
 * decimals. Every row getter returns null outside detail type or when its formatted text is null
 * or empty.
 */
package com.galderel.android.descriptor.warehouse;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class WareHouseDescriptor extends IDescriptor {

    /**
     * Holds the bound DTO; it is read by detailDescriptor and by the name and code getters.
     */
    private DTOWarehouse warehouse;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T obj) {
        // Assigned before calling super so the field is already populated when the base bind runs.
        warehouse = (DTOWarehouse) obj;
        super.onBindDTOCompleted(obj);
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType type, int actionMode) {
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();

        list.add(CreateGroupViewDescriptor(getNameDescriptor(), getCodeDescriptor()));
        // realGuid() supplies the value bound to the query's warehouse=? parameter.
        list.add(createWarehouseLevelsGroup(warehouse.realGuid()));
        list.add(getAllDetailAttachmentDescriptor(warehouse));

        return list;
    }

    public BaseRowDescriptor getNameDescriptor() {
        // Every row getter, and the levels group, uses this same detail-type gate.
        if (!isDetailType()) {
            return null;
        }
        String name = warehouse.getTranslatedName();
        if (JavaUtils.isNullOrEmptyString(name)) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Name_L), name);
        descriptor.id = R.id.mWareHouseName;
        return descriptor;
    }

    public BaseRowDescriptor getCodeDescriptor() {
        if (!isDetailType()) {
            return null;
        }
        String code = warehouse.getCode();
        if (JavaUtils.isNullOrEmptyString(code)) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Approvals_Code_L), code);
        descriptor.id = R.id.mWareHouseCode;
        return descriptor;
    }

    private GroupViewDescriptor createWarehouseLevelsGroup(String warehouseGuid) {
        if (!isDetailType()) {
            return null;
        }

        // The totals start at zero and stay there when the repository is not initialized, the
        // cursor is null or no row can be read.
        double inStockV = 0d;
        double orderedV = 0d;
        double committedV = 0d;

        if (RepositoryProvider.isInitialized()) {
            StringBuilder query = new StringBuilder();
            String inStock = "inStock";
            String committed = "committed";
            String ordered = "ordered";
            // For example, this builds "select sum(cast(inStock as double)) as inStock,
            // sum(cast(committed as double)) as committed, sum(cast(ordered as double)) as ordered
            // from <table> where warehouse=?"; the aliases let getCursorDoubleValue find each
            // column by name.
            query.append("select ").append(createQuerySumColumn(inStock)).append(", ")
                    .append(createQuerySumColumn(committed)).append(", ")
                    .append(createQuerySumColumn(ordered)).append(" from ")
                    .append(DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class)).append(" where ")
                    .append("warehouse=?");

            // The guid is passed as a bind argument rather than concatenated into the SQL.
            Cursor cursor = RepositoryProvider.getRepository().queryObjs(query.toString(), new String[]{warehouseGuid});
            if (cursor != null) {
                // Without a matching rows filter on groups, the aggregate returns a single row, so
                // only the first row is read.
                if (cursor.moveToFirst()) {
                    inStockV = getCursorDoubleValue(cursor, inStock);
                    orderedV = getCursorDoubleValue(cursor, ordered);
                    committedV = getCursorDoubleValue(cursor, committed);
                }
                // Closed asynchronously whether or not a row was read.
                CursorExtensions.closeAsync(cursor);
            }
        }

        // Computed in double before conversion: inStock 10, ordered 5 and committed 3 give 12.
        // BigDecimal.valueOf then uses the double's canonical string, so 12.0 is stored as 12.0
        // rather than as a binary expansion.
        BigDecimal available = BigDecimal.valueOf((inStockV + orderedV) - committedV);
        BigDecimal inStock = BigDecimal.valueOf(inStockV);
        BigDecimal committed = BigDecimal.valueOf(committedV);
        BigDecimal ordered = BigDecimal.valueOf(orderedV);

        // Row order on screen is available, committed, in stock, ordered, which differs from the
        // column order in the query.
        return CreateGroupViewDescriptor(
                getAvailableDescriptor(available),
                getCommittedDescriptor(committed),
                getInStockDescriptor(inStock),
                getOrderedDescriptor(ordered)
        );
    }

    private static String createQuerySumColumn(@NonNull String columnName) {
        // The cast makes SQL sum the column as a floating-point number whatever its stored type;
        // for "ordered" this yields "sum(cast(ordered as double)) as ordered".
        return "sum(cast(" + columnName + " as double)) as " + columnName;
    }

    private static double getCursorDoubleValue(@NonNull Cursor cursor, @NonNull String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // getColumnIndex returns -1 for an unknown name, which is mapped to 0 instead of a cursor
        // read.
        return (columnIndex >= 0? cursor.getDouble(columnIndex) : 0d);
    }

    private BaseRowDescriptor getAvailableDescriptor(@NonNull BigDecimal availableAmount) {
        if (!isDetailType()) {
            return null;
        }
        // Formatted to two decimal digits; a null or empty result drops the row rather than
        // showing a blank value.
        String available = JavaUtils.changeDigitFormat(availableAmount, 2);
        if (JavaUtils.isNullOrEmptyString(available)) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Status_Available_PV), available);
        descriptor.id = R.id.mWareHouseAvailable;
        return descriptor;
    }

    private BaseRowDescriptor getCommittedDescriptor(@NonNull BigDecimal committedAmount) {
        if (!isDetailType()) {
            return null;
        }
        String committed = JavaUtils.changeDigitFormat(committedAmount, 2);
        if (JavaUtils.isNullOrEmptyString(committed)) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Warehouse_Commited_l), committed);
        descriptor.id = R.id.mWareHouseCommitted;
        return descriptor;
    }

    private BaseRowDescriptor getInStockDescriptor(@NonNull BigDecimal inStock) {
        if (!isDetailType()) {
            return null;
        }
        String inStockStr = JavaUtils.changeDigitFormat(inStock, 2);
        if (JavaUtils.isNullOrEmptyString(inStockStr)) {
            return null;
        }
        BaseRowDescriptor descriRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ItemList_InStock_L), inStockStr);
        descriRowDescriptor.id = R.id.mWareHouseInStock;
        return descriRowDescriptor;
    }

    private BaseRowDescriptor getOrderedDescriptor(@NonNull BigDecimal ordered) {
        if (!isDetailType()) {
            return null;
        }
        String orderStr = JavaUtils.changeDigitFormat(ordered, 2);
        if (JavaUtils.isNullOrEmptyString(orderStr)) {
            return null;
        }
        BaseRowDescriptor orderedDescriptor = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Warehouse_Ordered_L), orderStr);
        orderedDescriptor.id = R.id.mWareHouseOrdered;
        return orderedDescriptor;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Custom fields for this screen are looked up under the WAREHOUSE metadata type.
        return DTOUdfMeta.UdfMetaObjectType.WAREHOUSE;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType type, int actionMode) {
        // Warehouses have no creation layout, so null is returned.
        return null;
    }

}

/*
 * Declares how item records map to SQL columns and indices. A static block runs once at class
 * load. It starts from REGULAR_COLUMNS_V10, appends one column per DTOItemData field, then
 * registers single-column and multi-column index entries built from those same column objects. It
 * also fills a separate list that holds only the name column, which a static getter exposes
 * read-only, while the instance overrides return the shared column and index lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBDecimalColumn;
import com.galderel.android.database.columns.DBInlineColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.StringValue;
import com.galderel.android.entities.data.ItemUrl;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOItemCategory;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

public class DTOItemSqlAccessor extends SqlAccessorBase<DTOItem> {
    private static final String TAG = DTOItemSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    /**
     * The static block puts exactly one entry here: the same name column object that also goes
     * into COLUMNS.
     */
    private final static ArrayList<DBColumn> SEARCH_COLUMNS_FOR_EXTERNAL_TABLE = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);

            // DTOItemData table
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("categories", DTOItemData.class, DTOItemCategory.class));
            // Columns used by indices are held in locals like this one, so the index entries below
            // point at the objects stored in COLUMNS. The extra true argument is passed only for
            // code, groupName and name.
            final DBStringColumn codeColumn = DBColumnUtils.createDBStringColumn("code", DTOItemData.class, true);
            COLUMNS.add(codeColumn);
            final DBInlineColumn eansColumn = DBColumnUtils.createDBInlinesColumn("eans", DTOItemData.class, StringValue.class);
            COLUMNS.add(eansColumn);
            final DBStringColumn groupCodeColumn = DBColumnUtils.createDBStringColumn("groupCode", DTOItemData.class);
            COLUMNS.add(groupCodeColumn);
            final DBStringColumn groupNameColumn = DBColumnUtils.createDBStringColumn("groupName", DTOItemData.class, true);
            COLUMNS.add(groupNameColumn);
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("itemUrls", DTOItemData.class, ItemUrl.class));
            final DBBooleanColumn inventoryItem = DBColumnUtils.createDBBooleanColumn("inventoryItem", DTOItemData.class);
            COLUMNS.add(inventoryItem);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("managedByBatches", DTOItemData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("managedBySerialNumbers", DTOItemData.class));
            final DBStringColumn nameColumn = DBColumnUtils.createDBStringColumn("name", DTOItemData.class, true);
            // This is added to the search list before COLUMNS. Both lists hold this one instance,
            // so anything done to it shows up in both.
            SEARCH_COLUMNS_FOR_EXTERNAL_TABLE.add(nameColumn);
            COLUMNS.add(nameColumn);
            COLUMNS.add(DBColumnUtils.createDBDictionaryColumn("nameTranslations", DTOItemData.class));
            final DBDecimalColumn ordinalColumn = DBColumnUtils.createDBDecimalColumn("ordinal", DTOItemData.class);
            COLUMNS.add(ordinalColumn);
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("properties", DTOItemData.class, KeyValueHolder.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("purchaseItem", DTOItemData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOItemData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("salesItem", DTOItemData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("serialNumberItem", DTOItemData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("typeCode", DTOItemData.class));
            final DBStringColumn typeNameColumn = DBColumnUtils.createDBStringColumn("typeName", DTOItemData.class);
            COLUMNS.add(typeNameColumn);
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("vendors", DTOItemData.class, DTOBusinessPartner.class));
            final DBStringColumn unitofMeasureColumn = DBColumnUtils.createDBStringColumn("unitOfMeasure", DTOItemData.class);
            COLUMNS.add(unitofMeasureColumn);

            // Six single-column entries come first, then five multi-column ones, and INDICES keeps
            // that insertion order.
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, codeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, nameColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, groupNameColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, ordinalColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, inventoryItem));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, typeNameColumn));

            // Columns are passed in the order given here, so ordinal leads this entry and
            // groupName leads the next.
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, ordinalColumn, nameColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, groupNameColumn, groupCodeColumn));
            // The three five-column entries cover the same set of columns (ordinal, name, code,
            // unitOfMeasure and eans). They differ only in order, with ordinal, code and name
            // leading in turn.
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, ordinalColumn, nameColumn, codeColumn, unitofMeasureColumn, eansColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, codeColumn, nameColumn, ordinalColumn, unitofMeasureColumn, eansColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItem.class, nameColumn, ordinalColumn, codeColumn, unitofMeasureColumn, eansColumn));
        } catch (NoSuchFieldException e) {
            // A missing field ends the rest of the block at that call. Entries added before it
            // stay, while later columns, index entries and possibly the search column are absent,
            // and only a log line records it.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    public static List<DBColumn> getProductionOrderExternalColumns() {
        // Each call wraps the static list in Collections.unmodifiableList. Callers cannot add or
        // remove through the view, but they still see the single name column.
        return Collections.unmodifiableList(SEARCH_COLUMNS_FOR_EXTERNAL_TABLE);
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list, not a copy, so every instance and caller sees the same
        // column objects.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOItem> aDTOClazz) {
        // The class argument plays no part; the one static INDICES list is returned.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository localRepository) {
        // Returns the interface's shared trigger constant instead of building triggers for this
        // table.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

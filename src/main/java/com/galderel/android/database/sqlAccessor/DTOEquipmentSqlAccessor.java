/*
 * Describes the SQL table layout for equipment records and a large set of indices over it. The
 * static block adds columns on top of REGULAR_COLUMNS_V11 and keeps the ones it indexes in locals.
 * It also records the name column in a separate search list that other code reads through
 * getServiceCallExternalColumns. COLUMNS, INDICES and that search list are all filled once at
 * class load, and triggers are always the shared empty constant.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBIndexParam;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOEquipmentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

public class DTOEquipmentSqlAccessor extends SqlAccessorBase<DTOEquipment> {

    private static final String TAG = DTOEquipmentSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    private static final ArrayList<DBTrigger> regularTriggers = new ArrayList<>();


	// columns to use for searching when getting service call external columns
	private static final List<DBColumn> SEARCH_COLUMNS_FOR_EXTERNAL_TABLE = new ArrayList<>();

	static {
        // Every factory call may throw NoSuchFieldException, and the catch only logs, so a failure
        // keeps whatever was added before it. Since all indices are added after all columns,
        // INDICES is then empty.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            DBTOneColumn businessPartnerColumn = DBColumnUtils.createDBTOneColumn("businessPartner", DTOEquipmentData.class, DTOBusinessPartner.class);
            COLUMNS.add(businessPartnerColumn);
            DBStringColumn codeColumn = DBColumnUtils.createDBStringColumn("code", DTOEquipmentData.class);
            COLUMNS.add(codeColumn);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("contact", DTOEquipmentData.class, DTOContact.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("item", DTOEquipmentData.class, DTOItem.class));
            DBStringColumn manufacturerSerialNumberColumn = DBColumnUtils.createDBStringColumn("manufacturerSerialNumber", DTOEquipmentData.class);
            COLUMNS.add(manufacturerSerialNumberColumn);
            // name and serialNumber are built with an extra true argument that no other column
            // here passes.
            DBStringColumn nameColumn = DBColumnUtils.createDBStringColumn("name", DTOEquipmentData.class, true);
            COLUMNS.add(nameColumn);
			// name is the only entry in the search list, so if a lookup fails before this line,
			// the list stays empty.
			SEARCH_COLUMNS_FOR_EXTERNAL_TABLE.add(nameColumn);
            // parentId is a TOne column whose target is DTOEquipment itself.
            DBTOneColumn parentIdColumn = DBColumnUtils.createDBTOneColumn("parentId", DTOEquipmentData.class, DTOEquipment.class);
            COLUMNS.add(parentIdColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOEquipmentData.class));
            DBStringColumn serialNumberColumn = DBColumnUtils.createDBStringColumn("serialNumber", DTOEquipmentData.class, true);
            COLUMNS.add(serialNumberColumn);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("serialNumber2", DTOEquipmentData.class, DTOSerialNumber.class));
            DBStringColumn typeColumn = DBColumnUtils.createDBStringColumn("type", DTOEquipmentData.class);
            COLUMNS.add(typeColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("globalUniqueId", DTOEquipmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("status", DTOEquipmentData.class));
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("nameTranslations", DTOEquipmentData.class, KeyValueHolder.class));
            DBBooleanColumn toolColumn = DBColumnUtils.createDBBooleanColumn("tool", DTOEquipmentData.class);
            COLUMNS.add(toolColumn);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("responsible", DTOEquipmentData.class, DTOPerson.class));
            DBStringColumn objectCategoryColumn = DBColumnUtils.createDBStringColumn("objectCategory", DTOEquipmentData.class);
            COLUMNS.add(objectCategoryColumn);

            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, businessPartnerColumn));
            // These three single-column indices wrap the column in DBIndexParam, instead of
            // passing it directly as the businessPartner index above does.
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, new DBIndexParam(nameColumn)));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, new DBIndexParam(manufacturerSerialNumberColumn)));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, new DBIndexParam(serialNumberColumn)));
            // These two composite indices differ only in their first two columns: name then
            // serialNumber here, the reverse on the next line. Both end with type,
            // manufacturerSerialNumber and code.
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, nameColumn, serialNumberColumn, typeColumn, manufacturerSerialNumberColumn, codeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, serialNumberColumn, nameColumn, typeColumn, manufacturerSerialNumberColumn, codeColumn));
            // The same two orderings are repeated, each now led by parentId.
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, parentIdColumn, nameColumn, serialNumberColumn, typeColumn, manufacturerSerialNumberColumn, codeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, parentIdColumn, serialNumberColumn, nameColumn, typeColumn, manufacturerSerialNumberColumn, codeColumn));
            // Next come shorter parentId pairs, then businessPartner-led combinations with name or
            // serialNumber and parentId.
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, parentIdColumn, nameColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, parentIdColumn, serialNumberColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, businessPartnerColumn, nameColumn, parentIdColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, businessPartnerColumn, serialNumberColumn, nameColumn, parentIdColumn));
            // This is the widest index, ten columns led by name, and it includes the shared
            // inactive and delete columns from DBColumn.
            INDICES.add(DBIndex.createColumnIndexs(DTOEquipment.class, nameColumn, serialNumberColumn, typeColumn, toolColumn, parentIdColumn, objectCategoryColumn, manufacturerSerialNumberColumn, codeColumn, DBColumn.inactiveColumn, DBColumn.isDeleteColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Every caller gets the same shared static list.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOEquipment> tableClass) {
        // Returns the shared list itself, which holds thirteen entries when the static block
        // completed.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

	/**
	 * Gives read-only access to the search list. The wrapper rejects changes but still reflects
	 * the list as the static block built it.
	 */
	public static List<DBColumn> getServiceCallExternalColumns() {
		return Collections.unmodifiableList(SEARCH_COLUMNS_FOR_EXTERNAL_TABLE);
	}

}

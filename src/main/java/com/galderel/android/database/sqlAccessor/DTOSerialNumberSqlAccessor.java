/*
 * Describes the table for serial-number records by filling one shared column list in a static
 * block. It adds the common V5 regular columns, then string fields, single-reference columns to
 * item and warehouse records, and the warranty start and end values. The getters return that list
 * and constant empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOSerialNumberData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOSerialNumberSqlAccessor extends SqlAccessorBase<DTOSerialNumber> {

	private static final String TAG = DTOSerialNumberSqlAccessor.class.getSimpleName();
	private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

	static {
		// Columns are added one at a time. A NoSuchFieldException from any creator call keeps
		// every column before it, drops that column and all after it, and is only logged, so the
		// class still loads.
		try {
			COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "code", DTOSerialNumberData.class ) );
			// Single-reference columns take the referenced DTO class as a third argument, here
			// DTOItem, and DTOWarehouse for warehouse below.
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "item", DTOSerialNumberData.class, DTOItem.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "lotNumber", DTOSerialNumberData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "manufacturerSerialNumber", DTOSerialNumberData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "serialNumber", DTOSerialNumberData.class ) );
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "warehouse", DTOSerialNumberData.class, DTOWarehouse.class ) );
			// Each warranty date is a long column followed by its own integer time-zone column, so
			// the instant and its zone are stored as two separate columns.
			COLUMNS.add (DBColumnUtils.createDBLongColumn ( "warrantyEnd", DTOSerialNumberData.class ) );
			COLUMNS.add (DBColumnUtils.createDBIntegerColumn ( "warrantyEndTimeZone", DTOSerialNumberData.class ) );
			COLUMNS.add (DBColumnUtils.createDBLongColumn ( "warrantyStart", DTOSerialNumberData.class ) );
			COLUMNS.add (DBColumnUtils.createDBIntegerColumn ( "warrantyStartTimeZone", DTOSerialNumberData.class ) );
		} catch(NoSuchFieldException nsf) {
			Trace.e ( TAG, "Failed to create columns", nsf );  //$NON-NLS-1$
		}
	}

	@Override
	public ArrayList<DBColumn> getColumns() {
		return COLUMNS;
	}

	@Override
	public List<DBIndex> getIndices(Class<DTOSerialNumber> dtoClass) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
	}

	@Override
	public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
	}

}

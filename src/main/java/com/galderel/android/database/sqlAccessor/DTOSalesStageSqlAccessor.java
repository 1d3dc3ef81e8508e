/*
 * Describes the table layout for sales-stage records. A static block fills one shared column list
 * with the common V5 regular columns and then five entity columns. The getters return that list
 * together with constant empty index and trigger lists. Every instance returns the same list
 * object, so its contents are settled once the class has loaded.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBDecimalColumn;
import com.galderel.android.database.columns.DBIntegerColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dtoData.DTOSalesStageData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOSalesStageSqlAccessor extends SqlAccessorBase<DTOSalesStage> {

	private static final String TAG = DTOSalesStageSqlAccessor.class.getSimpleName();
	private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

	static {
		// All five columns are created before any of them is added, so an exception from any
		// creation leaves only the regular columns in the list. The exception is logged and
		// swallowed, and class loading still succeeds.
		try {
			COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
			final DBBooleanColumn cancelled = DBColumnUtils.createDBBooleanColumn ( "cancelled", DTOSalesStageData.class );
			final DBDecimalColumn closingPercentage = DBColumnUtils.createDBDecimalColumn ( "closingPercentage", DTOSalesStageData.class );
			final DBStringColumn code = DBColumnUtils.createDBStringColumn ( "code", DTOSalesStageData.class );
			final DBStringColumn name = DBColumnUtils.createDBStringColumn ( "name", DTOSalesStageData.class );
			final DBIntegerColumn stageNumber = DBColumnUtils.createDBIntegerColumn ( "stageNumber", DTOSalesStageData.class );
			COLUMNS.add (cancelled );
			COLUMNS.add (closingPercentage );
			COLUMNS.add (code );
			COLUMNS.add (name );
			COLUMNS.add (stageNumber );
		} catch ( Exception e ) {
			Trace.e ( TAG, "Failed to create columns", e );  //$NON-NLS-1$
		}
	}

	@Override
	public ArrayList<DBColumn> getColumns() {
		return COLUMNS;
	}

	@Override
	public List<DBIndex> getIndices(Class<DTOSalesStage> dtoClass) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
	}

	@Override
	public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
	}
}

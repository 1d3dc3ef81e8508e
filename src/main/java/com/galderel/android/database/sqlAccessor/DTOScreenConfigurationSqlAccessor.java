/*
 * Describes the table layout for screen-configuration records. A static block fills a shared
 * column list, starting with the common V5 regular columns, and a shared index list that holds one
 * index over the code column. The getters return those two lists and a constant empty trigger
 * list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOScreenConfiguration;
import com.galderel.android.entities.dtoData.DTOScreenConfigurationData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOScreenConfigurationSqlAccessor extends SqlAccessorBase<DTOScreenConfiguration> {

	private static final String TAG = DTOScreenConfigurationSqlAccessor.class.getSimpleName();
	private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
	private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

	static {
		try {
			COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
			// The code column is kept in a local so that the index below is built on the same
			// column instance that was added to the list.
			final DBStringColumn code = DBColumnUtils.createDBStringColumn ( "code", DTOScreenConfigurationData.class );
			COLUMNS.add (code );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "configuration", DTOScreenConfigurationData.class ) );
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "embedded", DTOScreenConfigurationData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "objectType", DTOScreenConfigurationData.class ) );
			COLUMNS.add (DBColumnUtils.createDBIntegerColumn ( "schemaVersion", DTOScreenConfigurationData.class ) );
			// This runs last, so a NoSuchFieldException from any column creation means the index
			// is never added. The column list then stops at the failing entry, and the error is
			// only logged.
			INDICES.add(DBIndex.createColumnIndexs ( DTOScreenConfiguration.class, code ));
		} catch ( NoSuchFieldException e ) {
			Trace.e ( TAG, "Failed to create columns", e );  //$NON-NLS-1$
		}
	}

	@Override
	public ArrayList<DBColumn> getColumns() {
		return COLUMNS;
	}

	@Override
	public List<DBIndex> getIndices(Class<DTOScreenConfiguration> dtoClass) {
		return INDICES;
	}

	@Override
	public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
	}
}

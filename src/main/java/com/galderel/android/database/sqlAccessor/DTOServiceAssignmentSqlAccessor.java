/*
 * Describes the table for service-assignment records. A static block fills a shared column list
 * with the V12 regular columns and the assignment's own fields, and fills a shared index list with
 * two indices built on columns from that list. Fields that refer to other records use
 * single-reference columns that carry the target class. The embedded step assignments use an
 * inline multiple column. The getters only return the shared lists and a constant empty trigger
 * list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOCrew;
import com.galderel.android.entities.dto.DTOObjectGroup;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceAssignmentSqlAccessor extends SqlAccessorBase<DTOServiceAssignment> {
	
	private static final String TAG = DTOServiceAssignmentSqlAccessor.class.getSimpleName();
	private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
	private final static ArrayList<DBIndex> INDICES = new ArrayList<>();

	static {
		// A NoSuchFieldException from any creator stops the block at that point. Earlier columns
		// remain, later columns and both indices are missing, and the error is only logged.
		try {
			// This starts from REGULAR_COLUMNS_V12, unlike the V5 set used by the sales-stage,
			// screen-configuration and serial-number accessors, so its shared leading columns
			// differ from theirs.
			COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
			
			// The activity column references DTOActivity records. It is held in a local because
			// both indices at the end reuse this exact column instance.
			DBTOneColumn activity = DBColumnUtils.createDBTOneColumn("activity", DTOServiceAssignmentData.class, DTOActivity.class);
			COLUMNS.add(activity);
			// Step assignments are kept inline as multiple BusinessProcessStepAssignmentEmbedded
			// values, passed as the element class.
			COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("businessProcessStepAssignments", DTOServiceAssignmentData.class, BusinessProcessStepAssignmentEmbedded.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("changelog", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBBooleanColumn("confirmed", DTOServiceAssignmentData.class));
			// Each date-time here (end, released, sentToTechnician, start) is a long column paired
			// with an integer column named the same plus TimeZone.
			COLUMNS.add(DBColumnUtils.createDBLongColumn("endDateTime", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeTimeZone", DTOServiceAssignmentData.class));
			
			// objectId and objectType are kept in locals so the composite index at the end can use
			// these instances.
			DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOServiceAssignmentData.class);
			COLUMNS.add(objectId);
			DBStringColumn objectType = DBColumnUtils.createDBStringColumn("objectType", DTOServiceAssignmentData.class);
			COLUMNS.add(objectType);
			
			COLUMNS.add(DBColumnUtils.createDBTOneColumn("objectGroup", DTOServiceAssignmentData.class, DTOObjectGroup.class));
			COLUMNS.add(DBColumnUtils.createDBBooleanColumn("proposed", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("recurrencePattern", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBLongColumn("recurrencePatternLastChanged", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("recurrenceSeriesId", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBBooleanColumn("released", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBLongColumn("releasedDateTime", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBIntegerColumn("releasedDateTimeTimeZone", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBLongColumn("sentToTechnicianDateTime", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBIntegerColumn("sentToTechnicianDateTimeTimeZone", DTOServiceAssignmentData.class));
			// sourceActivity also references DTOActivity, but it is a separate column from
			// activity and belongs to no index.
			COLUMNS.add(DBColumnUtils.createDBTOneColumn("sourceActivity", DTOServiceAssignmentData.class, DTOActivity.class));
			COLUMNS.add(DBColumnUtils.createDBLongColumn("startDateTime", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeTimeZone", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBBooleanColumn("startDateTimeFixed", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBBooleanColumn("endDateTimeFixed", DTOServiceAssignmentData.class));
			// leader and technician are two separate columns that both reference DTOPerson.
			COLUMNS.add(DBColumnUtils.createDBTOneColumn("leader", DTOServiceAssignmentData.class, DTOPerson.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("state", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBTOneColumn("team", DTOServiceAssignmentData.class, DTOTeam.class));
			COLUMNS.add(DBColumnUtils.createDBTOneColumn("technician", DTOServiceAssignmentData.class, DTOPerson.class));
			COLUMNS.add(DBColumnUtils.createDBBooleanColumn("technicianFixed", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBIntegerColumn("travelTimeFromInMinutes", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBIntegerColumn("travelTimeToInMinutes", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("unit", DTOServiceAssignmentData.class));
			COLUMNS.add(DBColumnUtils.createDBTOneColumn("crew", DTOServiceAssignmentData.class, DTOCrew.class));
			COLUMNS.add(DBColumnUtils.createDBStringColumn("partnerDispatchingStatus", DTOServiceAssignmentData.class));
			
			// The first index covers activity alone, under DTOServiceAssignment.class.
			INDICES.add(DBIndex.createColumnIndexs(DTOServiceAssignment.class, activity));
			// The second index is a composite over activity, objectId and objectType in that
			// order, created with DTOActivity.class as its class argument.
			INDICES.add(DBIndex.createColumnIndexs(DTOActivity.class, activity, objectId, objectType));
			
		} catch(NoSuchFieldException nsf) {
			Trace.e(TAG, "Failed to create columns", nsf);  //$NON-NLS-1$
		}
	}
	
	@Override
	public ArrayList<DBColumn> getColumns() {
		return COLUMNS;
	}

	@Override
	public List<DBIndex> getIndices(Class<DTOServiceAssignment> dtoClass) {
		return INDICES;
	}

	@Override
	public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
	}

}

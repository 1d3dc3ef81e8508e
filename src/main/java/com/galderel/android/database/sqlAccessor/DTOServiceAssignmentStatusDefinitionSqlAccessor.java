/*
 * Describes the table for service-assignment status definitions. A static block fills a shared
 * column list with the V11 regular columns and the definition's own fields, and fills a shared
 * index list with one index over the translatable name column. Several columns reference
 * DTOServiceAssignmentStatusDefinition itself, so rows of this table can point at other rows of
 * the same type. The getters return both shared lists plus a constant empty trigger list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTranslatableStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.GuidValue;
import com.galderel.android.entities.dto.DTOIcon;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceWorkflow;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceAssignmentStatusDefinitionSqlAccessor extends SqlAccessorBase<DTOServiceAssignmentStatusDefinition> {

	private static final String TAG = DTOServiceAssignmentStatusDefinitionSqlAccessor.class.getSimpleName();
	private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
	private final static ArrayList<DBIndex>  INDICES = new ArrayList<>();

	static {
		// Columns are added in order. A NoSuchFieldException from any creator keeps the earlier
		// columns, drops the rest, and is only logged.
		try {
			COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "changeable", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "color", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "effortType", DTOServiceAssignmentStatusDefinitionData.class ) );
			// name is a translatable string column. It is kept in a local so the index added
			// further down is built on this same instance.
			final DBTranslatableStringColumn name = DBColumnUtils.createDBTranslatableStringColumn ( "name", DTOServiceAssignmentStatusDefinitionData.class );
			COLUMNS.add (name );
			// nextSteps holds GuidValue items through an inlines column. nextStepsInMoreActions
			// below is a separate many-reference column to status definitions.
			COLUMNS.add (DBColumnUtils.createDBInlinesColumn ( "nextSteps", DTOServiceAssignmentStatusDefinitionData.class, GuidValue.class ));
			COLUMNS.add (DBColumnUtils.createDBIntegerColumn ( "ordinal", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "personStatusType", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "text", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "timeSubTask", DTOServiceAssignmentStatusDefinitionData.class, DTOTimeSubTask.class ) );
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "timeTask", DTOServiceAssignmentStatusDefinitionData.class, DTOTimeTask.class ) );
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "workFinished", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "workTimeTask", DTOServiceAssignmentStatusDefinitionData.class, DTOWorkTimeTask.class ) );
			COLUMNS.add (DBColumnUtils.createDBStringColumn ( "description", DTOServiceAssignmentStatusDefinitionData.class ) );
			// nextMainStep and nextAlternativeStep are single references back to this same entity
			// class.
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "nextMainStep", DTOServiceAssignmentStatusDefinitionData.class, DTOServiceAssignmentStatusDefinition.class ) );
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "nextAlternativeStep", DTOServiceAssignmentStatusDefinitionData.class, DTOServiceAssignmentStatusDefinition.class ) );
			// Many-reference columns take the target class the same way single-reference ones do.
			// Here the target is status definitions, and for reportTemplates it is
			// DTOReportTemplate.
			COLUMNS.add (DBColumnUtils.createDBTManyColumn ( "nextStepsInMoreActions", DTOServiceAssignmentStatusDefinitionData.class, DTOServiceAssignmentStatusDefinition.class ) );
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "previewReport", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBTManyColumn ( "reportTemplates", DTOServiceAssignmentStatusDefinitionData.class, DTOReportTemplate.class ) );
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "requiresSignature", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "requiresObjectRating", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBBooleanColumn ( "chargeable", DTOServiceAssignmentStatusDefinitionData.class ) );
			COLUMNS.add (DBColumnUtils.createDBTOneColumn ( "icon", DTOServiceAssignmentStatusDefinitionData.class, DTOIcon.class ));
			// The index is added midway through the column additions. It exists only if every
			// column up to icon was created. A failure after this point still leaves the index in
			// place while dropping the remaining columns.
			INDICES.add(DBIndex.createColumnIndexs ( DTOServiceAssignmentStatusDefinition.class, name ));
			COLUMNS.add (DBColumnUtils.createDBStringColumn( "screenType", DTOServiceAssignmentStatusDefinitionData.class));
			COLUMNS.add (DBColumnUtils.createDBTOneColumn( "serviceWorkflow", DTOServiceAssignmentStatusDefinitionData.class, DTOServiceWorkflow.class));
			COLUMNS.add (DBColumnUtils.createDBStringColumn( "checklistCategoryName", DTOServiceAssignmentStatusDefinitionData.class));
			COLUMNS.add (DBColumnUtils.createDBStringColumn( "checklistTemplateName", DTOServiceAssignmentStatusDefinitionData.class));
			COLUMNS.add (DBColumnUtils.createDBStringColumn( "checklistTemplateTag", DTOServiceAssignmentStatusDefinitionData.class));
			COLUMNS.add (DBColumnUtils.createDBStringColumn( "configuration", DTOServiceAssignmentStatusDefinitionData.class));
			// Name translations are stored inline as KeyValueHolder entries, in a column separate
			// from the indexed translatable name column.
			COLUMNS.add (DBColumnUtils.createDBInlineMultipleColumn ( "nameTranslations", DTOServiceAssignmentStatusDefinitionData.class, KeyValueHolder.class ));
		} catch(NoSuchFieldException nsf) {
			Trace.e ( TAG, "Failed to create columns", nsf );  //$NON-NLS-1$
		}
	}

	@Override
	public ArrayList<DBColumn> getColumns() {
		return COLUMNS;
	}

	@Override
	public List<DBIndex> getIndices(Class<DTOServiceAssignmentStatusDefinition> dtoClass) {
		return INDICES;
	}

	@Override
	public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
		return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
	}
}

/*
 * Supplies the table layout for report template records as a static column list, built once when
 * the class loads. The list starts with the shared regular columns and then adds one column per
 * report template field, each bound by name to a field of DTOReportTemplateData. getColumns hands
 * out that list, while getIndices and getTriggers return shared empty constants, so this record
 * type gets no extra indexes or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.StringValue;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dtoData.DTOReportTemplateData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOReportTemplateSqlAccessor extends SqlAccessorBase<DTOReportTemplate> {

    private static final String TAG = DTOReportTemplateSqlAccessor.class.getSimpleName();
    /**
     * Shared by every instance and filled once by the static block below; its order is the order
     * of the add calls.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<DBColumn>();

    static {
        // A name that matches no field of DTOReportTemplateData throws NoSuchFieldException, which
        // skips every later add; the catch only logs it, so the class still loads with the columns
        // added so far.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("embedded", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("internalName", DTOReportTemplateData.class));
            // Inline columns also take an element type, here StringValue; languages, objectTypes
            // and types are all built this way.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("languages", DTOReportTemplateData.class, StringValue.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("objectTypes", DTOReportTemplateData.class, StringValue.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("parametersSchema", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("version", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("category", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("types", DTOReportTemplateData.class, StringValue.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("offline", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("async", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("attachmentCategory", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("reportTemplateType", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("waitForAttachments", DTOReportTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("reportNameExpression", DTOReportTemplateData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    public DTOReportTemplateSqlAccessor() {

    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself, not a copy, so a change made through it is seen by every
        // instance.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOReportTemplate> dtoClass) {
        // The dtoClass argument is not read; every call yields the same shared empty constant.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

/*
 * Defines the checklist template table's columns on top of the V12 regular columns. It also keeps
 * a second list holding only the translatable name column, exposed as search columns for other
 * tables. Both lists are filled once in the static block, and no indexes or triggers are declared.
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
import com.galderel.android.entities.dto.DTOChecklistTag;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dtoData.DTOChecklistTemplateData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

public class DTOChecklistTemplateSqlAccessor extends SqlAccessorBase<DTOChecklistTemplate> {
    private static final String TAG = DTOChecklistTemplateSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBColumn> SEARCH_COLUMNS_FOR_EXTERNAL_TABLE = new ArrayList<>();

    static {
        // If any field lookup fails, the exception is only logged, and
        // SEARCH_COLUMNS_FOR_EXTERNAL_TABLE stays empty because it is filled last.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("checklistCategory", DTOChecklistTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("content", DTOChecklistTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("defaultLanguage", DTOChecklistTemplateData.class));
            // name is the only translatable column; the same object goes into COLUMNS and into the
            // search list, so both share one column definition.
            DBTranslatableStringColumn nameColumn = DBColumnUtils.createDBTranslatableStringColumn("name", DTOChecklistTemplateData.class);
            COLUMNS.add(nameColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("status", DTOChecklistTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("version", DTOChecklistTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOChecklistTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("tag", DTOChecklistTemplateData.class));
            // tags is a to-many reference to DTOChecklistTag, kept alongside the single tag string
            // column.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("tags", DTOChecklistTemplateData.class, DTOChecklistTag.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("hazardType", DTOChecklistTemplateData.class));


            SEARCH_COLUMNS_FOR_EXTERNAL_TABLE.add(nameColumn);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Wraps the static list in a new unmodifiable view on each call: callers cannot add or remove
     * entries, but the view still reflects the list it wraps.
     */
    public static List<DBColumn> getCheckListInstanceExternalColumns() {
        return Collections.unmodifiableList(SEARCH_COLUMNS_FOR_EXTERNAL_TABLE);
    }

    /**
     * Returns the shared mutable list itself.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOChecklistTemplate> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

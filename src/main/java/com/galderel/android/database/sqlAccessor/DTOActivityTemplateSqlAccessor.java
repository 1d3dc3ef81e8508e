/*
 * Describes the table layout for DTOActivityTemplate. A static block builds one column list when
 * the class loads. It starts from the shared DBColumn.REGULAR_COLUMNS_V10 set and appends one
 * column per field of DTOActivityTemplateData, with single references to DTOActivityTopic and
 * DTOEquipment and multi references to DTOChecklistTemplate and DTOFile. getColumns hands out that
 * same list on every call, while getIndices and getTriggers return the shared empty lists from
 * ISqlAccessor, so this table gets no extra index or trigger.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivityTemplate;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOFile;
import com.galderel.android.entities.dtoData.DTOActivityTemplateData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivityTemplateSqlAccessor extends SqlAccessorBase<DTOActivityTemplate> {
    private final static String TAG = "DTOActivityTemplateSqlAccessor";
    /**
     * Shared by every instance and filled once in the static block; getColumns returns this list
     * itself, not a copy, so a caller that changes it changes the column set every later caller
     * sees.
     */
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("activityNumber", DTOActivityTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("activityTopic", DTOActivityTemplateData.class, DTOActivityTopic.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("checklistTemplates", DTOActivityTemplateData.class, DTOChecklistTemplate.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOActivityTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("condition", DTOActivityTemplateData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("equipment", DTOActivityTemplateData.class, DTOEquipment.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("files", DTOActivityTemplateData.class, DTOFile.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("subject", DTOActivityTemplateData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivityTemplate> clazz) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

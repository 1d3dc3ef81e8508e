/*
 * Sets up the DTOAlert table. When the class loads, the static block fills one column list and one
 * index list, and getColumns and getIndices return them unchanged on every call; getTriggers
 * returns the shared empty list. The columns are REGULAR_COLUMNS_V5 plus multi references for
 * branches, owners, groups, readBy and receivers, followed by subject, xmlData and the read flag.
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
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOAlertData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOAlertSqlAccessor extends SqlAccessorBase<DTOAlert> {
    private final static String TAG = "DTOAlertSqlAccessor";
    private static final ArrayList<DBColumn> COLUMNS;
    private static final ArrayList<DBIndex> INDICES;
    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // branches, owners and groups are read from fields of DTOSyncObject, while readBy and
            // receivers come from DTOAlertData; each of the five refers to DTOBranch, DTOPerson or
            // DTOGroup rows.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("branches", DTOSyncObject.class, DTOBranch.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("owners", DTOSyncObject.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("groups", DTOSyncObject.class, DTOGroup.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("readBy", DTOAlertData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("receivers", DTOAlertData.class, DTOPerson.class));
            // Kept in a local so the subject index below reuses the same column object that was
            // added to COLUMNS.
            final DBStringColumn subjectColumn = DBColumnUtils.createDBStringColumn("subject", DTOAlertData.class);
            COLUMNS.add(subjectColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("xmlData", DTOAlertData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("read", DTOAlertData.class));

            INDICES.add(DBIndex.createColumnIndexs(DTOAlert.class, subjectColumn));
            // createDateTime is indexed through a column built from DTOSyncObject only for this
            // index; it is not added to COLUMNS here.
            INDICES.add(DBIndex.createColumnIndexs(DTOAlert.class,
                    DBColumnUtils.createDBLongColumn("createDateTime", DTOSyncObject.class)));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOAlert> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

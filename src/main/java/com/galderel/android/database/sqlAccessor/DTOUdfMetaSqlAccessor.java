/*
 * Defines the SQL layout for DTOUdfMeta, built once in a static block from the REGULAR_COLUMNS_V12
 * base plus the definition's value, validation, hierarchy and translation fields. Three of those
 * columns are kept in locals so the same column objects can feed a composite index, which is built
 * after the column list is complete. getColumns and getIndices return the shared static lists, and
 * no triggers are declared.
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
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOUdfMetaData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOUdfMetaSqlAccessor extends SqlAccessorBase<DTOUdfMeta> {

    private final static String TAG = "DTOUdfMetaSqlAccessor";

    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Holds the single index over objectType, name and description. It stays empty if any column
     * lookup in the static block throws, because the index is added last.
     */
    private final static ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("defaultValue", DTOUdfMetaData.class));
            // Kept in a local, like name and objectType below, so the index at the end reuses the
            // exact column objects placed in COLUMNS.
            DBStringColumn descColumn = DBColumnUtils.createDBStringColumn("description", DTOUdfMetaData.class);
            COLUMNS.add(descColumn);
            // selectionKeyValues is stored as KeyValueHolder inlines read from DTOUdfMetaData.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("selectionKeyValues", DTOUdfMetaData.class, KeyValueHolder.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("mandatory", DTOUdfMetaData.class));
            DBStringColumn nameColumn = DBColumnUtils.createDBStringColumn("name", DTOUdfMetaData.class);
            COLUMNS.add(nameColumn);
            DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOUdfMetaData.class);
            COLUMNS.add(objectTypeColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOUdfMetaData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("valueLength", DTOUdfMetaData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("validationRegex", DTOUdfMetaData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("multipleValues", DTOUdfMetaData.class));
            // descriptionTranslations is a dictionary column, unlike the KeyValueHolder inlines
            // used for selectionKeyValues.
            COLUMNS.add(DBColumnUtils.createDBDictionaryColumn("descriptionTranslations", DTOUdfMetaData.class));
            // parentUdf references another DTOUdfMeta, so rows of this table can point at rows of
            // the same table.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("parentUdf", DTOUdfMetaData.class, DTOUdfMeta.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("classificationLevel", DTOUdfMetaData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectSubType", DTOUdfMetaData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("preserved", DTOUdfMetaData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("referencedObjectType", DTOUdfMetaData.class));

            // Builds one index over objectType, name and description in that order, reusing the
            // column objects created above rather than new ones.
            INDICES.add(DBIndex.createColumnIndexs(DTOUdfMeta.class, objectTypeColumn, nameColumn, descColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOUdfMeta> dtoClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Declares the SQL table layout, indices and full-text search setup for person records. A static
 * block runs once on class load. It appends the regular V10 columns and the person columns, builds
 * four indices from some of those column objects, and then, only when both name columns exist,
 * derives full-text search columns and their triggers from first and last name. The getters hand
 * back these static results. Regular triggers are always empty, so full-text search keeps its
 * triggers apart through getFullTextSearchTriggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTORegion;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOPersonData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOPersonSqlAccessor extends SqlAccessorBase<DTOPerson> implements SqlFullTextSearch {
    private static final String TAG;
    private static final ArrayList<DBColumn> COLUMNS;
    /**
     * Filled in the same try block as COLUMNS, so a failure there can leave it with fewer than its
     * four indices.
     */
    private static final ArrayList<DBIndex> INDICES;

    /**
     * Set only at the end of the static block, and left null when either name column is missing.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS;
    /**
     * Built from SEARCH_COLUMNS, so it is set or null together with that field.
     */
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        TAG = "DTOPersonSqlAccessor";
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();
        // Declared outside the try so the search setup after the catch can check whether each name
        // column was created.
        DBStringColumn firstNameColumn = null;
        DBStringColumn lastNameColumn = null;

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            DBTOneColumn addressId = DBColumnUtils.createDBTOneColumn("address", DTOPersonData.class, DTOAddress.class);
            COLUMNS.add(addressId);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("branchCode", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("branchName", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOPersonData.class, DTOBusinessPartner.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("departmentCode", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("departmentName", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("emailAddress", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("externalResource", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fax", DTOPersonData.class));
            // firstName and lastName are the only columns created with the extra true argument,
            // and they are kept for the name index and the search setup.
            firstNameColumn = DBColumnUtils.createDBStringColumn("firstName", DTOPersonData.class, true);
            COLUMNS.add(firstNameColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("homePhone", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("jobTitle", DTOPersonData.class));
            lastNameColumn = DBColumnUtils.createDBStringColumn("lastName", DTOPersonData.class, true);
            COLUMNS.add(lastNameColumn);
            COLUMNS.add(DBColumnUtils.createDBLongColumn("locationLastUserChangedDate", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("locationLastUserChangedDateTimeZone", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("loginEnabled", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("manager", DTOPersonData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("maxDistanceRadius", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("mobilePhone", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("officePhone", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("otherPhone", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("pager", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBObjectColumn("personStatus", DTOPersonData.class, SyncPersonStatusEmbeddable.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("plannableResource", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("positionCode", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("positionName", DTOPersonData.class));
            // refId is a self-reference to another DTOPerson, kept in a local so the composite
            // index below can reuse it.
            final DBTOneColumn refId = DBColumnUtils.createDBTOneColumn("refId", DTOPersonData.class, DTOPerson.class);
            COLUMNS.add(refId);
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("regions", DTOPersonData.class, DTORegion.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("skills", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("skypeName", DTOPersonData.class));
            final DBStringColumn personType = DBColumnUtils.createDBStringColumn("type", DTOPersonData.class);
            COLUMNS.add(personType);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("userName", DTOPersonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("crowdType", DTOPersonData.class));

            // This index column is built from the isSynchronized field of DTOSyncObject and is not
            // among the columns appended above.
            INDICES.add(DBIndex.oneColumnIndex(DTOPerson.class, DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));
            // The name index orders last name before first name.
            INDICES.add(DBIndex.twoColumnIndex(DTOPerson.class, lastNameColumn, firstNameColumn));
            // Pairs the person reference with the person type in one composite index.
            INDICES.add(DBIndex.twoColumnIndex(DTOPerson.class, refId, personType));
            INDICES.add(DBIndex.oneColumnIndex(DTOPerson.class, addressId));

        } catch (NoSuchFieldException e) {
            // Worked case: if the homePhone field were missing, the exception at that call leaves
            // firstNameColumn set but lastNameColumn null. No index is added, and the check below
            // turns search off.
            Trace.e(TAG, "Failed to create columns", e);
        }

        // full text search over first and last name, only when both columns were created
        if (lastNameColumn != null && firstNameColumn != null){
            // The same two-column list is passed as both arguments, so the searched fields and the
            // combined fields are identical.
            List<DBColumn> searchColumnList = Arrays.asList(firstNameColumn, lastNameColumn);
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsWithCombinedFields(searchColumnList, searchColumnList);
            // Creates the triggers that keep the search data in step with DTOPerson rows, based on
            // the search columns just built.
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTOPerson.class, SEARCH_COLUMNS);
        } else {
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOPerson> type) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        // Search triggers are exposed only through getFullTextSearchTriggers, not here.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        // Null when the static setup could not create both name columns.
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Wraps the static list in a read-only view, so callers cannot change the shared triggers
        // through it.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

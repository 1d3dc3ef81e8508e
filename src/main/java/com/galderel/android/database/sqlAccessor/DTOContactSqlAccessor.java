/*
 * Defines the contact table layout and its full-text search setup. The static initializer builds
 * the columns on top of the regular V10 set and keeps references to several of them, so the same
 * column objects are reused in four indices. Only when both name columns were created does it
 * derive full-text search columns over first and last name, together with the triggers that keep
 * that search data current. The getters return these static values. The regular trigger list is
 * empty, and the search triggers are exposed only through getFullTextSearchTriggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBIndexParam;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOContactData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

import static com.galderel.android.database.columns.DBColumnUtils.createDBBooleanColumn;
import static com.galderel.android.database.columns.DBColumnUtils.createDBIntegerColumn;
import static com.galderel.android.database.columns.DBColumnUtils.createDBLongColumn;
import static com.galderel.android.database.columns.DBColumnUtils.createDBStringColumn;

public class DTOContactSqlAccessor extends SqlAccessorBase<DTOContact> implements SqlFullTextSearch {

    private static final String TAG = "DTOContactSqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    /**
     * Not final because it is assigned in one of two branches at the end of the static block, and
     * it is null when the name columns could not be built.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS;
    /**
     * Triggers produced from SEARCH_COLUMNS, and null in the same case.
     */
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        // Declared outside the try so the search setup after it can test whether both were
        // created; they stay null if an exception is thrown before their assignment.
        DBStringColumn firstName = null;
        DBStringColumn lastName = null;

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(createDBLongColumn("birthDate", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("code", DTOContactData.class));
            COLUMNS.add(createDBIntegerColumn("birthDateTimeZone", DTOContactData.class));
            // Kept in a local so the last index can reuse this column object.
            DBBooleanColumn defaultContact = createDBBooleanColumn("defaultContact", DTOContactData.class);
            COLUMNS.add(defaultContact);
            COLUMNS.add(createDBStringColumn("emailAddress", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("fax", DTOContactData.class));
            firstName = createDBStringColumn("firstName", DTOContactData.class);
            COLUMNS.add(firstName);
            COLUMNS.add(createDBStringColumn("gender", DTOContactData.class));
            lastName = createDBStringColumn("lastName", DTOContactData.class);
            COLUMNS.add(lastName);
            COLUMNS.add(createDBStringColumn("mobilePhone", DTOContactData.class));
            // objectId and objectType are kept for the two composite indices below.
            DBStringColumn objectId = createDBStringColumn("objectId", DTOContactData.class);
            COLUMNS.add(objectId);
            DBStringColumn objectType = createDBStringColumn("objectType", DTOContactData.class);
            COLUMNS.add(objectType);
            COLUMNS.add(createDBStringColumn("officePhone", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("otherPhone", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("pager", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("positionName", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("profession", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("remarks", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("remarks2", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("skypeName", DTOContactData.class));
            COLUMNS.add(createDBStringColumn("title", DTOContactData.class));

            // Indexes isSynchronized, a column taken from DTOSyncObject rather than from the
            // contact data class, on the contact table.
            INDICES.add(DBIndex.createColumnIndexs(DTOContact.class, createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));
            // Composite index on last name then first name, built from the plain column objects.
            INDICES.add(DBIndex.createColumnIndexs(DTOContact.class, lastName, firstName));
            // Same name order with both names marked case insensitive, extended by objectId and
            // objectType, which get a null parameter object.
            INDICES.add(DBIndex.createColumnIndexs(DTOContact.class,
                    new DBIndexParam(lastName, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT),
                    new DBIndexParam(firstName, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT),
                    new DBIndexParam(objectId, null),
                    new DBIndexParam(objectType, null)
            ));
            // Index led by defaultContact, then objectId and objectType, again with null parameter
            // objects.
            INDICES.add(DBIndex.createColumnIndexs(DTOContact.class,
                    new DBIndexParam(defaultContact, null),
                    new DBIndexParam(objectId, null),
                    new DBIndexParam(objectType, null)
            ));
        } catch (NoSuchFieldException e) {
            // Only logged, so an exception here leaves COLUMNS and INDICES partly filled.
            Trace.e(TAG, "Failed to create columns", e);
        }

        // firstName is created before lastName, so both are non-null exactly when the try got past
        // the lastName assignment; a failure on any earlier field skips the search setup.
        if (firstName != null && lastName != null) {
            // The same list, ordered first name then last name, is passed as both arguments of the
            // combined-fields builder.
            List<DBColumn> fullNameList = Arrays.asList(firstName, lastName);

            FullTextSearchStmtBuilder.Companion companion = FullTextSearchStmtBuilder.Companion;

            SEARCH_COLUMNS = companion.createFullTextSearchColumnsWithCombinedFields(fullNameList, fullNameList);

            // Triggers are derived from the finished search columns, so this step must come after
            // SEARCH_COLUMNS is set.
            SEARCH_UPDATE_TRIGGER = companion.getTriggersForDTO(DTOContact.class, SEARCH_COLUMNS);
        }
        else {
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOContact> c) {
        return INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repo) {
        // No regular triggers; the search triggers are exposed separately below.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Wraps the stored list in a read-only view, so callers cannot change the triggers through
        // it.
        return Collections.unmodifiableList(DTOContactSqlAccessor.SEARCH_UPDATE_TRIGGER);
    }
}

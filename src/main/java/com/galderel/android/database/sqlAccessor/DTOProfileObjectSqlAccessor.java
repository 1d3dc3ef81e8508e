/*
 * Describes the SQL table layout for the user profile object. A static initializer builds one
 * shared column list: the version 10 regular columns followed by the profile fields. The accessor
 * reports no indices and no triggers. The columns cover plain strings, longs, integers and
 * booleans, inline objects for permissions and account settings, a to-many column for
 * notifications, and multiple inline strings for clients and roles. Dates are stored as a long
 * value paired with an integer time-zone column.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dto.inlines.Notification;
import com.galderel.android.entities.dto.inlines.PersistentString;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOProfileObjectSqlAccessor extends SqlAccessorBase<DTOProfileObject> {

    private static final String TAG = DTOFileSqlAccessor.class.getSimpleName();
    /**
     * Shared by all instances and returned as is by getColumns; it holds only what the static
     * block managed to add.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            // The regular columns are added first, so the profile fields always follow them in
            // list order.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            // domPermissions, and userAccountSettings further down, are stored as inline columns
            // of the given holder types rather than as references to other tables.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("domPermissions", DTOProfileObjectData.class, DOMPermissions.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("employeeId", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("erpType", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("erpUserId", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("firstName", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("lastName", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("maxAttachmentSize", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("userAccountSettings", DTOProfileObjectData.class, KeyValueHolder.class));
            // The expiry date needs its time-zone column beside it: a long value plus an integer
            // zone.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("passwordExpiryDate", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("passwordExpiryDateTimeZone", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("fullTextSearchEnabled", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("userAccountGroupName", DTOProfileObjectData.class));
            // Notifications use a to-many column, while clients and userAccountRoles below are
            // multiple inline PersistentString values.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("notifications", DTOProfileObjectData.class, Notification.class));
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("clients", DTOProfileObjectData.class, PersistentString.class));
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("userAccountRoles", DTOProfileObjectData.class, PersistentString.class));
            // The feature-flag user id and enabled flag are stored as two flat columns, not as one
            // nested object.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("userAccountFeatureFlagsUserId", DTOProfileObjectData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("userAccountFeatureFlagsEnabled", DTOProfileObjectData.class));
        } catch (NoSuchFieldException e) {
            // A missing field stops the sequence at that point. Later columns are absent, but
            // class initialization still completes, so the failure shows only in this log entry.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOProfileObject> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

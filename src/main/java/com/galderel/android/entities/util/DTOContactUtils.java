/*
 * Fetches at most one active contact belonging to an object identified by its type and id. The
 * object id, object type and inactive flag "0" are passed as bound parameters in the same order as
 * the placeholders. The short overload lets a non-default contact be returned when no default one
 * exists.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dto.DTOContact;

public final class DTOContactUtils {

    private DTOContactUtils() {
    }

    @Nullable
    @WorkerThread
    public static DTOContact getDefaultContact(@NonNull final String objectType, @NonNull final String objectId) {
        return getDefaultContact(objectType, objectId, false);
    }

    @Nullable
    @WorkerThread
    public static DTOContact getDefaultContact(@NonNull final String objectType, @NonNull final String objectId, final boolean isDefaultContactNullable) {
        final String query = (
                "SELECT * FROM "
                        + DBUtilities.getReguarTableName(DTOContact.class)
                        + " where "
                        + "objectId"
                        + " = ? "
                        + "AND "
                        + "objectType"
                        + " = ? "
                        + "AND "
                        + "inactive"
                        + " = ?"
                        + (isDefaultContactNullable ? " AND defaultContact = 1" : " ORDER BY defaultContact DESC")
                        + " LIMIT 1"
        );
        return DBUtilitiesKt.getFirstOrNull(DTOContact.class, query, new String[]{objectId, objectType, "0"});
    }
}

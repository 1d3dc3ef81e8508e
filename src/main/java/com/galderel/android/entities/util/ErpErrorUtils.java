/*
 * Computes the ERP error count for the current user, starting from a cached value held by the
 * application and falling back to database counts. getErpErrorCount builds count queries with
 * QueryBuilder and runs them through queryForCount. queryForCount checks database availability
 * again and closes its cursor asynchronously.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;

import net.sqlcipher.Cursor;

import utilities.Trace;

public final class ErpErrorUtils {
    private static final String TAG = ErpErrorUtils.class.getSimpleName();

    /**
     * Returns the cached count of ERP errors of the current application user. If it is 0, the count of errors
     * assigned to the current user is read from the database. If that is 0 too and the user has permission
     * to view all ERP errors, the count of all ERP errors in the database is returned.
     */
    @WorkerThread
    public static int getErpErrorCount() {
        // The cached count is returned unchanged when the database is unavailable. A nonzero
        // cached count skips both queries.
        int errorCount = GalderelApplication.getOwnErpErrorCount();
        if (isDatabaseAvailable()) {
            if (errorCount == 0) {
                DTOProfileObjectData profileObject = GalderelApplication.profileObject;
                if (profileObject != null) {
                    String erpUserId = profileObject.getErpUserId();
                    String keyOwnCount = DBUtilities.getReguarTableName(DTOERPError.class);
                    QueryBuilder builder = new QueryBuilder(keyOwnCount)
                            .addSelectCount("*")
                            .addWhereEqualClause("person", erpUserId);
                    // Counts the rows whose person equals the profile's ERP user id, with
                    // erpUserId also given as a bind argument.
                    errorCount = queryForCount(builder.buildQuery().query, erpUserId);
                }
            }

            // The table-wide count is used only with permission to read all ERP errors, so a user
            // without it who has none of their own gets 0.
            if (errorCount == 0) {
                boolean hasPermissionToReadAllErp = GalderelApplication.getPermissions()
                        .hasPermissions(
                                Permission.PermissionType.PermissionTypeReading,
                                Permission.Target.ERPERROR,
                                Permission.PermissionOptions.PermissionOptionsAll);

                if (hasPermissionToReadAllErp) {
                    String keyAllCount = DBUtilities.getReguarTableName(DTOERPError.class);
                    QueryBuilder builder = new QueryBuilder(keyAllCount)
                            .addSelectCount("*");
                    errorCount = queryForCount(builder.buildQuery().query);
                }
            }
        } else {
            Trace.w(TAG, String.format("Database is not available, returning cached ERP error count. Trace: %s", Trace.getStackTrace()));
        }

        return errorCount;
    }

    @VisibleForTesting
    protected static boolean isDatabaseAvailable() {
        // The database counts as available exactly when the repository provider is initialized.
        return RepositoryProvider.isInitialized();
    }

    @WorkerThread
    private static int queryForCount(@NonNull String query, String... bindArgs) {
        Cursor cursor = null;
        int count = 0;
        try {
            if (isDatabaseAvailable()) {
                cursor = RepositoryProvider.getRepository().queryObjs(query, bindArgs);
            }
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (IllegalStateException e) {
            Trace.e(TAG, "#queryForCount failed", e);
        } finally {
            if (isDatabaseAvailable()) {
                CursorExtensions.closeAsync(cursor);
            }
        }
        return count;
    }

}

/*
 * Creates QueryBuilder instances for a DTO class or a raw table name, and runs built queries.
 * Results are either mapped to DTOs through DBUtilitiesKt helpers or returned as a raw cursor from
 * a repository. Each runner calls buildQuery itself, so callers pass a configured but unbuilt
 * builder.
 */
package com.galderel.android.database.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.repository.IRepository;

import java.util.List;

import net.sqlcipher.Cursor;

import utilities.Trace;

public final class QueryFactory {

    private static final String TAG = "QueryFactory";

    private QueryFactory(){
    }

    /**
     * Derives the table name from the DTO class through DBUtilities.
     */
    public static <T extends Persistent> QueryBuilder getDtoQueryBuilder(Class<T> objClass){
        return new QueryBuilder(DBUtilities.getReguarTableName(objClass));
    }

    public static QueryBuilder getCursorQueryBuilder(String tableName){
        return new QueryBuilder(tableName);
    }

    @NonNull
    public static <T extends Persistent> List<T> queryForDto(Class<T> objClass, QueryBuilder builder){
        QueryBuilder.Query query = builder.buildQuery();
        return DBUtilitiesKt.getListOfDTOsFromRequest(objClass, query.query, query.whereParameters);
    }
    
    @Nullable
    public static <T extends Persistent> T getFirstItemOrNull(Class<T> objClass, QueryBuilder builder){
        QueryBuilder.Query matchedQuery = builder.buildQuery();
        return DBUtilitiesKt.getFirstOrNull(objClass, matchedQuery.query, matchedQuery.whereParameters);
    }

    @Nullable
    public static Cursor queryForCursor(@Nullable IRepository repository, @NonNull QueryBuilder builder){
        if (repository != null) {
            QueryBuilder.Query query = builder.buildQuery();
            Trace.i(TAG, "Running query: " + query.query);
            return repository.queryObjs(query.query,query.whereParameters);
        }
        return null;
    }

}

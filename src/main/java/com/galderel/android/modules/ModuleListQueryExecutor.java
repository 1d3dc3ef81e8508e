/*
 * Builds SQL text that lists or counts rows of one DTO table and runs it into DTO objects. Clauses
 * come from a FilterData built from the user info (join, filter, grouping, sort) plus an optional
 * search expression, which lands in WHERE or, when isAdditinalApplied is set and a grouping
 * exists, in HAVING. Count and list queries share one builder and differ only in the select list,
 * and execute passes the finished text to DBUtilitiesKt.
 */
package com.galderel.android.modules;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.filter.FilterData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.util.List;

public class ModuleListQueryExecutor<P extends Persistent> {

    private static final String TAG = "ModuleListQueryExecutor";
    private static final String COUNT_QUERY_PARAM = "COUNT(*)";
    private static final String ALL_QUERY_PARAM = "*";
    private Class<P> dtoClass;

    public ModuleListQueryExecutor(Class<P> dtoClass) {
        this.dtoClass = dtoClass;
    }

    @NonNull
    public StringBuilder buildCountQuery(boolean selectAllFields, @Nullable String querySearch, @NonNull UserInfo uInfo) {
        return buildQuery(COUNT_QUERY_PARAM, selectAllFields, querySearch, uInfo);
    }

    @NonNull
    public StringBuilder buildAllQuery(boolean selectAllFields, @Nullable String querySearch, @NonNull UserInfo uInfo) {
        return buildQuery(ALL_QUERY_PARAM, selectAllFields, querySearch, uInfo);
    }

    @NonNull
    public StringBuilder buildQuery(@NonNull String select, boolean selectAllFields, @Nullable String querySearch, @NonNull UserInfo uInfo) {
        // The instance form passes no extra columns and no alias, and sends any search to WHERE.
        String tableName = DBUtilities.getReguarTableName(dtoClass);
        FilterData filterData = new FilterData(uInfo);
        return buildQuery(select, null, querySearch, tableName, dtoClass, filterData, null, false);
    }

    /**
     * @param querySearch - search expression
     */
    @NonNull
    public static <T extends Persistent> StringBuilder buildQuery(@NonNull String select, @Nullable String additionalSelect, @Nullable String querySearch, @NonNull String tableName,
                                                                  @NonNull Class<T> dtoClass, @NonNull FilterData filterData, @Nullable String alias, boolean isAdditinalApplied) {

        // Clause order: SELECT, optional extra columns, FROM table with optional alias, join,
        // WHERE, GROUP BY with optional HAVING, ORDER BY.
        StringBuilder sbAllRequest = new StringBuilder();
        sbAllRequest.append("SELECT ");
        sbAllRequest.append(select);

        // True when there is no search text; it selects which join and sort expressions FilterData
        // returns.
        final boolean isNotAdditionalApplied = !StringExtensions.isNotNullOrEmpty(querySearch);
        String join = filterData.getJoinExpression(isNotAdditionalApplied);
        // Extra columns are added only when JavaUtils.areNotEmpty accepts both the join and the
        // extra select.
        if (JavaUtils.areNotEmpty(join, additionalSelect)) {
            sbAllRequest.append(",");
            sbAllRequest.append(additionalSelect);
        }

        sbAllRequest.append(" FROM ");

        sbAllRequest.append(tableName);
        if (StringExtensions.isNotNullNorBlank(alias)) {
            sbAllRequest.append(" ");
            sbAllRequest.append(alias);
        }

        if (StringExtensions.isNotNullNorBlank(join)) {
            sbAllRequest.append(" ");
            sbAllRequest.append(join);
            sbAllRequest.append(" ");
        }

        // The filter expression, passed through FilterUtils.addFavoriteFilter with the
        // favourites-tab flag, forms the base of WHERE.
        String argsWhere = FilterUtils.addFavoriteFilter(filterData.getFilterExpression(), dtoClass, filterData.isFavorTab(), true);

        StringBuilder whereSb = new StringBuilder();
        whereSb.append(StringExtensions.wrapInParentheses(argsWhere));

        // Example: with base filter text already in whereSb and search x, WHERE becomes that text,
        // then " AND ", then " (x) "; with whereSb still empty no AND is written.
        if (StringExtensions.isNotNullOrEmpty(querySearch) && !isAdditinalApplied) {
            // additional selection not provided
            if (whereSb.length() > 0) {
                whereSb.append(" AND ");
            }
            whereSb.append(" (");
            whereSb.append(querySearch);
            whereSb.append(") ");
        }

        // WHERE is left out when neither filter nor search produced any text.
        if (whereSb.length() > 0) {
            sbAllRequest.append(" WHERE ");
            sbAllRequest.append(whereSb);
        }

        if (StringExtensions.isNotNullOrEmpty(filterData.getGroupExpress())) {
            sbAllRequest.append(" GROUP BY ");
            sbAllRequest.append(filterData.getGroupExpress());
            // With isAdditinalApplied the search filters groups rather than rows, so it appears
            // only when a GROUP BY was written.
            if (StringExtensions.isNotNullOrEmpty(querySearch) && isAdditinalApplied) {
                //group information provided
                // query Search is present
                // apply query Search as additional Group by information
                sbAllRequest.append(" HAVING ");
                sbAllRequest.append(querySearch);
            }
        }

        String sortExpression = filterData.getSortExpression(isNotAdditionalApplied);
        if (StringExtensions.isNotNullOrEmpty(sortExpression)) {
            sbAllRequest.append(" ORDER BY ");
            sbAllRequest.append(sortExpression);
        }

        return sbAllRequest;
    }

    @CheckResult
    public List<P> execute(String query) {
        return execute(query, dtoClass);
    }

    @CheckResult
    @NonNull
    public static <P extends Persistent> List<P> execute(@Nullable String query, @NonNull Class<P> dtoClass) {
        // The query text goes to the helper as is, with null as its third argument.
        return DBUtilitiesKt.getListOfDTOsFromRequest(dtoClass, query, null);
    }

}

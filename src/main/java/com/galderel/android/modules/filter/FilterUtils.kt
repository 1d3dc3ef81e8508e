package com.galderel.android.modules.filter

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.utilities.FavoriteManager
import com.galderel.extensions.empty

private const val notDeleteDTOFilter = "isDeleted=0"

/**
 * Builds the SQL filter expressions of the list and filter screens.
 */
object FilterUtils {
    /**
     * Appends a filter part that will exclude the records marked as deleted, unless [filter] already checks `isDeleted`.
     *
     * @param filter - [String]
     * @param wrapWithParentheses - whether to wrap [filter] with parentheses
     * @param prefix - [String]
     * @return [String]
     */
    @JvmStatic
    @JvmOverloads
    fun addExcludeDeletedDtosFilter(
            filter: String?,
            wrapWithParentheses: Boolean = false,
            prefix: String = String.empty()
    ): String {
        val strAND = " and $prefix"
        val isDeletedFilter = "isDeleted=0"
        return when {
            // Null or empty gives just the prefix and the condition, e.g. prefix "t." gives
            // "t.isDeleted=0".
            filter.isNullOrEmpty() -> prefix + isDeletedFilter
            // Any filter that mentions isDeleted is returned unchanged, even when it checks another
            // value.
            filter.contains("isDeleted") -> filter
            else -> (if (wrapWithParentheses) "($filter)" else filter) + strAND + isDeletedFilter
        }

    }

    @JvmStatic
    @JvmOverloads
    fun addExcludeDeletedDtosFilterToBuilder(
            builder: StringBuilder,
            prefix: String = String.empty()
    ) {
        // " and " is only added when the builder already holds text, so an empty builder begins with
        // the condition.
        val strAND = if (builder.isNotEmpty()) " and " else ""
        builder.append("$strAND$prefix$notDeleteDTOFilter")
    }

    @JvmStatic
    fun getEqualExpressionWithDeleteCheck(valueName: String, value: String): String {
        return addExcludeDeletedDtosFilter(addEqualExpression(valueName, value))
    }

    @JvmStatic
    @JvmOverloads
    fun addEqualExpression(
            parameter: String,
            value: String?,
            originalExpression: String? = null
    ): String {
        val filterBefore = originalExpression?.let { "$originalExpression and " }.orEmpty()
        // The value is put inside single quotes without escaping; a null value becomes the text null.
        val expression = "$parameter='$value'"
        return filterBefore + expression
    }

    @JvmStatic
    fun mergeJoinExpressions(vararg joins: String?) = mergeExpressions(" ", *joins)

    @JvmStatic
    fun mergeGroupExpression(vararg groups: String?) = mergeExpressions(", ", *groups)

    /**
     * Null entries are dropped before joining, e.g. "a", "b" with ", " gives "a, b".
     */
    private fun mergeExpressions(delimiter: String, vararg expressions: String?) =
            expressions.toList().filterNotNull().joinToString(delimiter)

    /**
     * Add favorite filter to old filter and return result
     * @param filter old filter
     * @param dtoClass [Class]
     * @param isFavorite whether favorite filter is active
     * @param isWrapWithParentheses whether to wrap filter with parentheses
     * @return [String]
     */
    @JvmStatic
    fun <T : Persistent> addFavoriteFilter(
            filter: String?,
            dtoClass: Class<T>,
            isFavorite: Boolean,
            isWrapWithParentheses: Boolean
    ): String? {
        var result = filter
        if (isFavorite) {
            val favorites = FavoriteManager.getInstance().getFavorites(dtoClass)
            val favoritesFilter = DBUtilities.getSearchStmt(favorites)
            // With a filter the result is "<favorites> and <filter>"; without one it is the favorites
            // statement alone.
            result = result?.let {
                val wrappedFilterData = if (isWrapWithParentheses) "($it)" else it
                "$favoritesFilter and $wrappedFilterData"
            } ?: run {
                favoritesFilter
            }
        } else {
            // Without favorites a null filter becomes an empty string, so this path never returns
            // null.
            result = result ?: ""
        }
        return result
    }
}

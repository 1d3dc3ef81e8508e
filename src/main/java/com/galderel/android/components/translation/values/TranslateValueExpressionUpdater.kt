/*
 * Builds SQL fragments (join, group by, select columns and sort) that bring per-language
 * translated values into queries on a persistent DTO's table. Each fragment first asks
 * TranslateValueMetaDataProvider whether the default language from TranslationComponent is in the
 * supported set. When it is not, the join is null and the column expressions fall back to empty
 * aliases. The fragments are meant to be used together: the left join gives one row per translated
 * field, grouping by the table id collapses those rows, and group_concat over iif moves each
 * field's value into an aliased column that the sort expression can then use.
 */
package com.galderel.android.components.translation.values

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getTranslationTableName
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.util.translations.getTranslatableDBColumnsList
import com.galderel.android.entities.util.translations.getTranslatedColumnName
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.extensions.nullIfEmpty

object TranslateValueExpressionUpdater {

    /**
     * When the default language is unsupported, the translation join is null, so the origin
     * expression is merged with nothing.
     */
    fun <T : Persistent> updateJoinExpression(origin: String?, dtoClass: Class<T>): String =
        FilterUtils.mergeJoinExpressions(origin, getJoinTranslationExpression(dtoClass))

    /**
     * Returns null instead of an empty string when the merged result is empty, for example when
     * the origin is empty and validation has dropped the group expression.
     */
    fun <T : Persistent> updateGroupExpression(origin: String?, dtoClass: Class<T>, isValidateTranslationAvailability: Boolean): String? =
        FilterUtils.mergeGroupExpression(origin, getGroupExpression(dtoClass, isValidateTranslationAvailability))
            .nullIfEmpty()

    /**
     * Always groups by the table id, whatever the current language.
     */
    fun <T : Persistent> updateGroupExpression(origin: String?, dtoClass: Class<T>): String =
        FilterUtils.mergeGroupExpression(origin, getGroupExpression(dtoClass, false))

    /**
     * Gives one comma-separated select list covering every translatable column, or null when the
     * DTO has none.
     */
    fun <T : Persistent> getExtraColumns(dtoClass: Class<T>): String? =
        getTranslatableColumnsList(dtoClass)?.joinToString()

    @JvmOverloads
    fun updateSortColumnWithTranslation(column: String, parameters: String, columnTablePrefix: String? = null) =
        if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
            // Only the original column gets the table prefix, because the translated name refers
            // to the select alias built by getTranslatableColumnsList. For example, column "name",
            // parameters "desc" and prefix "p" give "ifnull(N,p.name) desc", where N is
            // getTranslatedColumnName("name"), so rows with no translation sort by their original
            // value.
            with(columnTablePrefix?.let { "$it." }.orEmpty()) {
                val columnName = getTranslatedColumnName(column)
                "ifnull($columnName,$this$column) $parameters"
            }
        } else {
            "$column $parameters"
        }

    private fun <T : Persistent> getJoinTranslationExpression(dtoClass: Class<T>): String? {
        val tableName = DBUtilities.getReguarTableName(dtoClass)
        val defaultLanguage = TranslationComponent.getDefaultLanguage()
        return getJoinTranslationExpression(tableName, defaultLanguage)
    }

    /**
     * The left join matches translation rows by objectId against the main table's id, and it keeps
     * main rows that have no translation at all.
     */
    private fun getJoinTranslationExpression(tableName: String, languageCode: String): String? {
        return if (TranslateValueMetaDataProvider.isLanguageInSupportedSet(languageCode)) {
            val translationTableName = getTranslationTableName(languageCode)
            "left join " + translationTableName + " on " + tableName + ".id = " + translationTableName + ".objectId"
        } else {
            null
        }
    }

    private fun <T : Persistent> getGroupExpression(dtoClass: Class<T>, isValidateTranslationAvailability: Boolean): String? {
        return when {
            // Grouping is dropped only when validation is requested and the current language has
            // no translation table; in every other case the table id is used.
            !TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet() && isValidateTranslationAvailability -> null
            else -> DBUtilities.getReguarTableName(dtoClass) + ".id"
        }
    }

    internal fun <T : Persistent> getTranslatableColumnsList(dtoClass: Class<T>, useGroupConcat: Boolean = true): List<String>? {
        val defaultLanguage = TranslationComponent.getDefaultLanguage()
        return getTranslatableColumnsList(dtoClass, defaultLanguage, useGroupConcat)
    }

    private fun <T : Persistent> getTranslatableColumnsList(dtoClass: Class<T>, languageCode: String, useGroupConcat: Boolean = true): List<String>? {
        val columnsList = getTranslatableDBColumnsList(dtoClass)
        val sourceColumnsList = ArrayList<String>()
        for (item in columnsList) {
            sourceColumnsList.add(item.columnName)
        }
        // Returns null rather than an empty list when the DTO has no translatable columns, so
        // getExtraColumns also yields null.
        return if (sourceColumnsList.isEmpty()) {
            null
        } else {
            val translatedColumns = ArrayList<String>()
            for (columnName in sourceColumnsList) {
                val translatableColumnName = getTranslatedColumnName(columnName)
                // Each expression is aliased with the translated column name, and that alias is
                // the name the sort and ifnull expressions rely on.
                val column = getTranslatedColumnExpression(languageCode, columnName, translatableColumnName, useGroupConcat)
                translatedColumns.add(column)
            }
            translatedColumns
        }
    }

    /**
     * Uses the default language and keeps group_concat turned on.
     */
    internal fun getTranslatedColumnExpression(columnName: String, translatedColumnName: String): String {
        val defaultLanguage = TranslationComponent.getDefaultLanguage()
        return getTranslatedColumnExpression(defaultLanguage, columnName, translatedColumnName)
    }

    internal fun getTranslatedColumnExpression(columnName: String): String {
        return getTranslatedColumnExpression(columnName, getTranslatedColumnName(columnName))
    }

    fun getTranslatedColumnExpressionNoAlias(columnName: String): String {
        val defaultLanguage = TranslationComponent.getDefaultLanguage()
        // A null alias leaves the expression unaliased, and the result is an empty string when the
        // language is unsupported.
        val noAliasNameExpression: String? = null
        return getTranslatedColumnExpression(defaultLanguage, columnName, noAliasNameExpression)
    }

    /**
     * Builds the select expression of a translated column, aliased as [translatedColumnName] when it is given.
     */
    private fun getTranslatedColumnExpression(languageCode: String, columnName: String, translatedColumnName: String?, useGroupConcat: Boolean = true): String {
        // For column "title" and alias A, a supported language gives
        // "group_concat(iif(T.fieldName='title',T.value, null)) as A", where T is the translation
        // table. An unsupported language gives "'' as A", so the select list keeps the same column
        // names.
        return if (TranslateValueMetaDataProvider.isLanguageInSupportedSet(languageCode)) {
            val tableName = getTranslationTableName(languageCode)
            val groupConcat = if(useGroupConcat) "group_concat" else ""
            // The join produces one row per field, so iif keeps only this field's value, and
            // group_concat folds it into the single grouped row. Without group_concat the output
            // is a bare parenthesised iif.
            groupConcat+"(iif(" + tableName + ".fieldName='" + columnName + "'," + tableName + ".value, null))" +
                    (translatedColumnName?.let { " as " + it }.orEmpty())
        } else {
            (translatedColumnName?.let { "'' as $it" }).orEmpty()
        }
    }

}

/*
 * Produces an SQL fragment that widens an existing WHERE clause, so parent rows also match when a
 * stored name translation matches the user query. The fragment begins with " or exists(", so the
 * caller must already have a condition in front of it, and the outer query must expose the parent
 * table under its regular table name. The subquery looks for a KeyValueHolder row whose
 * inlineParentId equals the parent's id and whose parentIdentifier is "<simple class
 * name>_<column>". That row's upper-cased value must satisfy the LIKE condition built from the
 * query, and its key must be one of the default language's tags.
 */
package com.galderel.android.modules.list

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.extensions.getSQLLikeStatement
import com.galderel.extensions.toUpperCase

fun appendNameTranslationsQuery(
        userQuery: String?,
        parentObjectClass: Class<out Persistent>,
        nameTranslationColumnName: String
) : String {

    val querySql = StringBuilder()

    val KVParentTableName = DBUtilities.getReguarTableName(
            KeyValueHolder::class.java
    )
    val poTableName = DBUtilities.getReguarTableName(parentObjectClass)
    val kvHolderParentIdentifierValue = parentObjectClass.simpleName
    val qualifiedKVValue = DBUtilities.wrapColumnWithCustomUpperCaseFunction("value")

    // The query is upper-cased so it compares against the upper-cased value column.
    val nameTranslationQueryFiltered = userQuery?.toUpperCase(true)
    val scanCode = nameTranslationQueryFiltered?.let {
        getSQLLikeStatement(it)
    }

    querySql.append(" or exists(")
            .append("select inlineParentId from ")
            .append(KVParentTableName)
            .append(" where ")
            .append("inlineParentId")
            .append(" = ")
            .append(poTableName)
            .append(".")
            .append("id")
            .append(" and ")
            .append("parentIdentifier")
            .append(" = '")
            .append("${kvHolderParentIdentifierValue}_$nameTranslationColumnName")
            .append("' and ")
            .append("$qualifiedKVValue ")
            .append(scanCode ?: "")

    val languageTags = TranslationComponent
            .createLanguageTags(TranslationComponent.getDefaultLanguage())
    // With no tags the subquery has no language restriction.
    if (languageTags.isNotEmpty()) {
        querySql.append(" and (")
        // For tags [a, b] this appends " and (key = 'a' or key = 'b')", because the separator is
        // skipped after the last tag.
        for (i in 0..<languageTags.size) {
            querySql.append("key")
            querySql.append(" = '").append(languageTags[i]).append("'")
            if (i < languageTags.size - 1) {
                querySql.append(" or ")
            }
        }
        querySql.append(")")
    }

    // Only existence matters, so the subquery stops at the first matching row.
    querySql.append(" limit 1)")

    return querySql.toString()
}

/*
 * Looks up the stored field type for one field of a sync DTO. It builds a where clause over field
 * configuration rows and returns the fieldType of the first match, or null when none matches. It
 * is annotated for worker threads because it queries the database.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOFieldConfiguration
import com.galderel.android.entities.dto.DTOSyncObject

@WorkerThread
fun getDTOFieldType(dto: DTOSyncObject, fieldName: String, fieldProperty: String?): String? {
    val builder = StringBuilder()
    val dtoType = DTOUtil.getUpperCaseDTOName(dto.javaClass)
    builder.appendEqualClause("objectType", dtoType)
        .append(" and ")
        .append("(")
    // The code match is always applied. The fieldName match is OR-ed in only when a property is
    // given, and the parentheses keep both inside the objectType condition.
    builder.appendEqualClause("code", fieldName)

    if (fieldProperty != null) {
        builder.append(" or ")
            .appendEqualClause("fieldName", fieldProperty)
    }
    val wherePredicate = builder.append(") ").toString()

    val queryBuilder =
        QueryFactory.getDtoQueryBuilder(DTOFieldConfiguration::class.java)
    queryBuilder.addSelect("fieldType")
    queryBuilder.addWhereDefinition(wherePredicate)
    queryBuilder.addLimit(1)

    val items = QueryFactory.getFirstItemOrNull(DTOFieldConfiguration::class.java, queryBuilder)
    return items?.fieldType
}

private fun StringBuilder.appendEqualClause(key: String, value: String): StringBuilder {
    // Doubles single quotes, so a value a'b becomes the literal 'a''b'.
    return append(key).append(" = '").append(value.replace("'", "''")).append("' ")
}

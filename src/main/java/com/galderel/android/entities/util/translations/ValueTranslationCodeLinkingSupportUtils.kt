/*
 * For each service call, builds a map from the four linked lookup classes to column info, for each
 * lookup whose code on the call is non-null. It then runs one SQL query per call that joins the
 * service call table, each lookup table by its code, and the translation table of the default
 * language. Translated name values are written back into the DTO. Nothing is queried when the
 * language is not in the supported set or the call has no codes, and the work is meant for a
 * worker thread.
 */
@file:JvmName("ValueTranslationCodeLinkingSupportUtils")

package com.galderel.android.entities.util.translations

import androidx.annotation.WorkerThread

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getTranslationTableName
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceCallOrigin
import com.galderel.android.entities.dto.DTOServiceCallProblemType
import com.galderel.android.entities.dto.DTOServiceCallStatus
import com.galderel.android.entities.dto.DTOServiceCallType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.repository.RepositoryProvider

import utilities.Trace

private const val TAG = "ValueTranslationCodeLinkSupportUtils"

/**
 *  Reads DTOServiceCall table with linked table columns
 *  in order to modify the main translatable columns with the values
 *  coming from the value translation table
 */
@WorkerThread
internal fun updateServiceCallWithTranslations(vararg dto: DTOServiceCall) {
    // Each class here must also have a branch in the if chain below, otherwise it never adds an
    // entry to the map.
    val linkedTables: Set<Class<out DTOSyncObject>> = setOf(
            DTOServiceCallType::class.java,
            DTOServiceCallProblemType::class.java,
            DTOServiceCallStatus::class.java,
            DTOServiceCallOrigin::class.java
    )

    for (serviceCall in dto) {
        // A fresh map per call keeps one call's codes from leaking into the next. A null code
        // leaves its class out, so a call with no codes gives an empty map and updateDto skips the
        // query.
        val tablesWithCodeValuesToUpdateFor = mutableMapOf<Class<out DTOSyncObject>, ColumnInfo>()
        for (tableClass in linkedTables) {
            if (tableClass == DTOServiceCallType::class.java) {
                serviceCall.typeCode?.let {
                    // Pairs the call's name column with the lookup table's code column and the
                    // call's own code. For example, typeCode "T1" joins the type table on
                    // code='T1' and selects its translation as typeName.
                    tablesWithCodeValuesToUpdateFor[tableClass] = ColumnInfo("typeName", "code", it)
                }
            } else if (tableClass == DTOServiceCallProblemType::class.java) {
                serviceCall.problemTypeCode?.let {
                    tablesWithCodeValuesToUpdateFor[tableClass] = ColumnInfo("problemTypeName", "code", it)
                }
            } else if (tableClass == DTOServiceCallStatus::class.java) {
                serviceCall.statusCode?.let {
                    tablesWithCodeValuesToUpdateFor[tableClass] = ColumnInfo("statusName", "code", it)
                }
            } else if (tableClass == DTOServiceCallOrigin::class.java) {
                serviceCall.originCode?.let {
                    tablesWithCodeValuesToUpdateFor[tableClass] = ColumnInfo("originName", "code", it)
                }
            }
        }

        // Called once per service call, so each DTO costs its own query.
        updateDto(serviceCall, tablesWithCodeValuesToUpdateFor)
    }

}

/**
 *  Reads the DTO table with linked columns and if translation available
 *  updates linked columns content of the main DTO
 */
@WorkerThread
private fun <T> updateDto(currentDtoObject : T, fieldsToUpdate: MutableMap<Class<out DTOSyncObject>, ColumnInfo>)
        where T : DTOSyncObject, T : ITranslatableDtoFields {
    // The translation is for the app's default language, not a language stored on the DTO.
    val language = TranslationComponent.getDefaultLanguage()

    if (TranslateValueMetaDataProvider.isLanguageInSupportedSet(language) && fieldsToUpdate.isNotEmpty()) {
        val translationTable = getTranslationTableName(language)
        // The main table comes from the DTO's runtime class; its id column is filtered and grouped
        // on below.
        val mainTable = DBUtilities.getReguarTableName(currentDtoObject::class.java)

        // One select expression per linked table, aliased with the name that the cursor lookup
        // further down searches for.
        val columnsToSelect = fieldsToUpdate.map {
            val linkedTable = DBUtilities.getReguarTableName(it.key)
            getExpressionForTranslatedColumn(linkedTable, translationTable, it.value.mainDtoTranslatedNameColumn)
        }

        // Left joins keep the service call row even when no lookup row or translation matches.
        // Those columns then come back null and are skipped.
        val linkedTables = fieldsToUpdate.map {
            val linkedTable = DBUtilities.getReguarTableName(it.key)
            getJoinForDependencyTable(linkedTable, it.value.linkedDtoCodeColumn, it.value.codeValue)
        }.toMutableList().also { joins ->
            val usedDependencyTables = fieldsToUpdate.keys.map {
                DBUtilities.getReguarTableName(it)
            }

            // A single translation join matches the ids of all lookup tables. It is appended after
            // the lookup joins because its condition refers to their tables.
            joins.add(getJoinForTranslationTable(translationTable, usedDependencyTables))
        }

        val query = StringBuilder().apply {
            append("select ")
            append(columnsToSelect.joinToString())
            append(" from ")
            append(mainTable)
            append(" ")
            append(linkedTables.joinToString(" "))
            append(" where ")
            append(mainTable)
            append(".id=")
            append("'${currentDtoObject.realGuid()}'")
            // The OR in the translation join can yield several rows per call. Grouping by id folds
            // them into one, and each group_concat keeps only the value whose objectId matches its
            // own lookup table.
            append(" group by ")
            append(mainTable)
            append(".id")
        }.toString()

        // A null repository or cursor means no update; use closes the cursor even if an update
        // throws.
        RepositoryProvider.getRepository()?.queryObjs(query)?.use { cursor ->
            while (cursor.moveToNext()) {
                try {
                     fieldsToUpdate.forEach {
                        val columnIndex = cursor.getColumnIndex(it.value.mainDtoTranslatedNameColumn)
                        // A missing column or a null value (no translation found) leaves the DTO
                        // field unchanged.
                        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                            val translatedValue = cursor.getString(columnIndex)
                            currentDtoObject.updateTranslatableFields(it.value.mainDtoNameColumn, translatedValue)
                        }
                    }
                } catch (e: IllegalAccessException) {
                    Trace.e(TAG, "can't update $mainTable with translations", e)
                } catch (e: InstantiationException) {
                    Trace.e(TAG, "can't update $mainTable with translations", e)
                }
            }
        }

    }
}

/**
 *  Creates a group_concat expression for the translated value column
 *  Will return translation value from translation table obtaining it from
 *  linked dependent table, based on the [dependedTable] id
 */
private fun getExpressionForTranslatedColumn(dependedTable: String, translationTable: String, columnName: String): String {
    // With tables A and T and column typeName, this yields group_concat(iif(A.id=T.objectId,
    // T.value, null)) as typeName. Non-matching rows give null, which group_concat ignores, and
    // several matches are joined with commas.
    return "group_concat(iif(${dependedTable}.id=${translationTable}.objectId, ${translationTable}.value, null)) as $columnName"
}

/**
 *  left join to the dependent table based on the [dependedCodeColumn] and the [codeValue] of
 *  the current dto object
 */
private fun getJoinForDependencyTable(dependedTable: String, dependedCodeColumn: String, codeValue: String): String {
    // single quotes are doubled so the code value stays inside the SQL literal
    return "left join $dependedTable on ${dependedTable}.$dependedCodeColumn='${codeValue.replace("'", "''")}'"
}

/**
 * With lookup tables A and B this yields: left join T on (A.id=T.objectId or B.id=T.objectId) and
 * T.fieldName='name', so only name translations are joined.
 */
private fun getJoinForTranslationTable(translationTable: String, dependedTables: List<String>): String {
    return "left join $translationTable on (${dependedTables.map { "$it.id=$translationTable.objectId" }.joinToString(" or ")}) " +
            "and $translationTable.fieldName='name'"
}

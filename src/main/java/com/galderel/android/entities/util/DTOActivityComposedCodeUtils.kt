/*
 * Looks up activity composed codes in the local database and reads their inline text translations.
 * The lookup builds its SQL by hand and returns the first matching row or null. One helper lists
 * the language keys of the translations, and another chooses a description for a given language.
 */
@file:JvmName("DTOActivityComposedCodeUtils")

package com.galderel.android.entities.util

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getFirstOrNull
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOActivityComposedCode
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.utilities.JavaUtils
import java.util.LinkedHashSet
import kotlin.comparisons.compareValues

fun getActivityComposedCodeDTOByComposedCode(composedCode: String?): DTOActivityComposedCode? {
    // Null or empty codes skip the query and return null.
    if (JavaUtils.isNullOrEmptyString(composedCode)) {
        return null
    }
    val table: String = DBUtilities.getReguarTableName(DTOActivityComposedCode::class.java)
    // single quotes are doubled so the code stays inside the SQL string literal
    val escapedCode = composedCode?.replace("'", "''")
    return getFirstOrNull(
            DTOActivityComposedCode::class.java,
            "select * from $table where code = '$escapedCode' limit 1",
            null,
    )
}
/**
 * Keys keep their list order, and duplicate language keys collapse into one entry; a missing code
 * or translation container gives an empty set.
 */
fun getLanguages(activityComposedCodeDTO: DTOActivityComposedCode?): LinkedHashSet<String> {
    val inlineContainerOfTextTranslations: InlineContainer? = activityComposedCodeDTO?.textTranslations
    if (inlineContainerOfTextTranslations != null) {
        val textTranslations: List<KeyValueHolder> = inlineContainerOfTextTranslations.inline as ArrayList<KeyValueHolder>
        val result = LinkedHashSet<String>(textTranslations.size)
        for (index in textTranslations.indices) {
            val keyValueHolder: KeyValueHolder = textTranslations[index]
            result.add(keyValueHolder.key)
        }
        return result
    }
    return LinkedHashSet(0)
}

fun getActivityComposedCodeTranslatedDescription(code: DTOActivityComposedCode?, language: String): String {

    var translatedDescription: String? = null
    val inlineContainerOfTextTranslations: InlineContainer? = code?.textTranslations
    if (inlineContainerOfTextTranslations != null) {
        val textTranslations: ArrayList<KeyValueHolder> = inlineContainerOfTextTranslations.inline as ArrayList<KeyValueHolder>
        if (textTranslations.size > 1) {
            // Sorting in place reorders the stored translation list by key, so the first entry
            // becomes the alphabetically lowest language.
            textTranslations.sortWith { o1, o2 -> compareValues(o1.key, o2.key) }
        }
        for (index in textTranslations.indices) {
            val keyValueHolder: KeyValueHolder = textTranslations[index]
            // The first entry is the fallback, and an exact key match overrides it and stops the
            // loop. For example, with keys de, en and fr, language en gives the en value, while
            // language it gives the de value.
            if (index == 0 || language == keyValueHolder.key) {
                translatedDescription = keyValueHolder.value
                if (language == keyValueHolder.key) {
                    break
                }
            }
        }
    }
    // An absent container, an empty list or a null value yields an empty string.
    return translatedDescription ?: ""
}

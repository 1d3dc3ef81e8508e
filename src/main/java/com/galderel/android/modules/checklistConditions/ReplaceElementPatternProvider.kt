/*
 * Memoizes compiled regex patterns per element id; the supplied maker runs only on a cache miss,
 * and its result is stored and reused for that id.
 */
package com.galderel.android.modules.checklistConditions

import java.util.HashMap
import java.util.regex.Pattern

class ReplaceElementPatternProvider {
    val cache: MutableMap<String, Pattern> = HashMap()

    inline fun getCached(elementId: String, patternMaker: (String) -> Pattern): Pattern {
        return cache[elementId] ?: run {
            val newPattern = patternMaker(elementId)
            cache[elementId] = newPattern
            newPattern
        }
    }
}

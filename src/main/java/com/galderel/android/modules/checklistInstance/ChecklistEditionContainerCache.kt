/*
 * Serializable holder for the last chapter and last PDF page indexes.
 */
package com.galderel.android.modules.checklistInstance

import java.io.Serializable

data class ChecklistEditionContainerCache(
    var lastChapter: Int,
    var lastPdfPage: Int
) : Serializable

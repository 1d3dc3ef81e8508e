/*
 * Contract a checklist container implements so element views can look up elements and series item
 * names by chapter, element and series index, attach swipe handling, and check or attempt closing
 * the checklist.
 */
package com.galderel.android.modules.checklistInstance

import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.sap.components.swipenavigation.ISwipeGestureComponent

interface ChecklistElementContainerCallback {
    fun getSeriesItemDisplayName(chapterIndex: Int, elementIndex: Int, seriesIndex: Int): String
    fun getElementsAtSeriesIndex(chapterIndex: Int, elementIndex: Int, seriesIndex: Int): List<AbstractChecklistElement>
    fun getElementsAtChapterIndex(chapterIndex: Int): List<AbstractChecklistElement>
    /**
     * Both swipe directions are bound unless the caller passes false.
     */
    fun bindSwipeActions(component: ISwipeGestureComponent<Any>, bindLeftSwipe: Boolean = true, bindRightSwipe: Boolean = true)
    fun canFinishChecklist(): Boolean
    fun tryToCloseChecklist()
}

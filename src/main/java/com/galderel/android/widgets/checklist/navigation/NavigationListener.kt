/*
 * Callbacks for choosing a chapter, asking to finish, checking whether the checklist may finish,
 * and confirming the finish.
 */
package com.galderel.android.widgets.checklist.navigation

import com.galderel.android.entities.checklist.ChecklistChapter

interface NavigationListener {

    fun onChapterSelected(chapter: ChecklistChapter)
    fun onFinishSelected()
    fun canFinishChecklist(): Boolean
    fun onFinishConfirmed()
}

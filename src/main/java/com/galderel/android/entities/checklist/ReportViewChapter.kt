/*
 * Represents a report page as a chapter. Page 3 gets the translated page word plus " 3" as its
 * title, "3" as its number and "chapter_3" as its id. Equality compares only the page number.
 */
package com.galderel.android.entities.checklist

import com.galderel.android.components.translation.Language
import com.sap.fsm.R

class ReportViewChapter(val page: Int) : ChecklistChapter() {

    override fun getTitle(): String {
        return Language.trans(R.string.general_page) + " " + page
    }

    override fun getChapterNumber(): String {
        return page.toString()
    }

    override fun getRelativeElementId(): String {
        return "chapter_$page"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ReportViewChapter
        return this.page == other.page
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31 + page
    }
}

/*
 * The chapter list calls this with the chapter of a tapped row.
 */
package com.galderel.android.widgets.checklist.finish

import com.galderel.android.entities.checklist.ChecklistChapter

interface ChecklistUnfilledRequiredCloseFragmentCallback {
	fun onJumpToChapter(chapter: ChecklistChapter)
}

/*
 * Builds the chapter list fragment and stores the chapters in its argument bundle.
 */
@file:JvmName("ChecklistUnfilledRequiredFinishFragmentKt")

package com.galderel.android.widgets.checklist.finish

import android.os.Bundle
import com.galderel.android.entities.checklist.ChecklistChapter

internal const val CHAPTERS_KEY = "chapters"

fun newInstance(chapters: List<ChecklistChapter>): ChecklistUnfilledRequiredFinishFragment {
	val fragment = ChecklistUnfilledRequiredFinishFragment()
	val arguments = Bundle()

	// The chapters are copied into an ArrayList because putSerializable needs a Serializable
	// value.
	arguments.putSerializable(CHAPTERS_KEY, ArrayList(chapters))
	fragment.arguments = arguments

	return fragment
}

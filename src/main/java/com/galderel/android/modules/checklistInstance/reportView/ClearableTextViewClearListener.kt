/*
 * Called by ClearableTextView with itself right after a clear-icon tap empties its text.
 */
package com.galderel.android.modules.checklistInstance.reportView

fun interface ClearableTextViewClearListener {
    fun onClear(view: ClearableTextView?)
}

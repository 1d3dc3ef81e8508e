/*
 * A sideways scroller that takes focus away from whatever view inside it holds focus as soon as a
 * drag moves, then scrolls as usual.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Horizontal scroll view around an inline table that takes the focus away from the cell being
 * edited once the user scrolls the table sideways, so the focused cell does not pull the table
 * back to itself.
 */
class FocusClearHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Every move event runs this check, so focus is gone from the first move of a drag.
            // The scroll view itself is skipped, so its own focus stays.
            findFocus()?.takeIf { it !== this }?.clearFocus()
        }
        return super.onTouchEvent(event)
    }
}

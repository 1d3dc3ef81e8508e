/*
 * A linear layout that acts as a Checkable, so a list in a choice mode can check whole rows. A
 * single flag holds the state. setChecked pushes it down to the checkable views inside and then
 * refreshes the drawable state, and onCreateDrawableState reports state_checked from that flag.
 */
package com.galderel.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * Linear layout that can be checked, e.g. as a list row in a choice mode: the checked state shows
 * in its drawable state and is passed on to the checkable views inside it.
 */
open class CheckableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // An early return on no change skips the walk through the children and the drawable
        // refresh when the call repeats.
        if (this.checked == checked) return
        this.checked = checked
        setChildrenChecked(this, checked)
        refreshDrawableState()
    }

    override fun toggle() {
        // This goes through setChecked, so a toggle also updates the children and the drawable
        // state.
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The one extra slot is the room mergeDrawableStates needs to append state_checked;
        // without it the array would have no space for the added state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) View.mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_checked))
        return drawableState
    }

    private fun setChildrenChecked(group: ViewGroup, checked: Boolean) {
        for (index in 0 until group.childCount) {
            // A Checkable child is set but not searched, even if it is also a ViewGroup; nested
            // groups are searched recursively; all other views are skipped.
            when (val child = group.getChildAt(index)) {
                is Checkable -> child.isChecked = checked
                is ViewGroup -> setChildrenChecked(child, checked)
            }
        }
    }
}

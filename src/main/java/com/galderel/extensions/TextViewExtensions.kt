/*
 * Helpers for the compound drawables of a TextView. One hides or shows a drawable through its
 * alpha and visibility, so the layout never changes. The other installs a drawable in the end slot
 * and a touch listener that runs an action when a touch is released over it. The object repeats
 * the first helper as a static method for Java.
 */
package com.galderel.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.widget.TextView

private const val ALPHA_VISIBLE = 255
private const val ALPHA_HIDDEN = 0

/**
 * Shows or hides the compound drawable at the position (relative slots: Left is the start side,
 * Right the end side). A hidden drawable keeps its space, so the text does not move.
 */
fun TextView.setCompoundDrawableVisibility(visible: Boolean, position: DrawablePosition) {
    // Looks in the relative slot first and falls back to the same index of the absolute slots;
    // when neither is set, nothing happens.
    val drawable = compoundDrawablesRelative[position.index] ?: compoundDrawables[position.index] ?: return
    drawable.alpha = if (visible) ALPHA_VISIBLE else ALPHA_HIDDEN
    drawable.setVisible(visible, false)
    invalidate()
}

/**
 * Puts the drawable at the end of the text view; lifting a finger over it runs the action.
 */
@SuppressLint("ClickableViewAccessibility")
fun TextView.setActionDrawable(drawable: Drawable?, action: () -> Unit) {
    drawable?.let {
        // setCompoundDrawablesRelative draws only inside a drawable's bounds, so a drawable
        // without bounds gets its intrinsic size; bounds that are already set are kept.
        if (it.bounds.isEmpty) it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }
    val drawables = compoundDrawablesRelative
    // Keeps the other three relative slots and replaces only the end one.
    setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3])
    if (drawable == null) {
        setOnTouchListener(null)
        return
    }
    setOnTouchListener { view, event ->
        val width = totalPaddingEnd - paddingEnd
        // width is the drawable's part of the end padding. In right-to-left layouts the hit zone
        // is taken at the left edge.
        val isOnDrawable = if (layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL) {
            event.x <= paddingStart + width
        } else {
            event.x >= view.width - paddingEnd - width
        }
        // Every event over the drawable is consumed and only ACTION_UP runs the action; events
        // elsewhere fall through to the TextView.
        if (isOnDrawable && event.action == MotionEvent.ACTION_UP) {
            action()
            true
        } else {
            isOnDrawable
        }
    }
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object TextViewExtensions {

    @JvmStatic
    fun setCompoundDrawableVisibility(textView: TextView, visible: Boolean, position: DrawablePosition) =
        textView.setCompoundDrawableVisibility(visible, position)
}

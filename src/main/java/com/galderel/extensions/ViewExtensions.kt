/*
 * Null-tolerant helpers for common View tasks: switching visibility, reacting to touch-down and to
 * a single layout pass, finding the nearest scroll container above a view, and walking all
 * descendants. The ViewExtensions object exposes several of them as static methods, so Java code
 * can call them without the extension syntax.
 */
package com.galderel.extensions

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView

fun EditText?.setAccessibilityValue() {
    this?.apply {
        // The hint wins when present; otherwise the current text becomes the description.
        val sc = if (hint.isNullOrEmpty()) text else hint
        contentDescription = sc
    }
}

fun View?.onActionDownTouchEvent(action: (() -> Unit)? = null) {
    this?.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            action?.invoke()
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        false
    }
}

fun RadioGroup?.refreshButtons() {
    // Redraws every child button of the group
    this?.apply {
        for (i in 0 until this.childCount) {
            this.getChildAt(i).invalidate()
        }
    }
}

val View?.isVisible
    get() = this?.visibility == View.VISIBLE

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * GONE frees the view's layout space, while showOrHide's INVISIBLE keeps it.
 */
fun View.showOrGone(isShow : Boolean) {
    if (isShow) show()
    else gone()
}

fun View.showOrHide(isShow : Boolean) {
    if (isShow) show()
    else hide()
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.doOneOnGlobalLayout(callback: () -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener before the callback makes it fire only for the first
                // layout pass after registration.
                this@doOneOnGlobalLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback.invoke()
            }
        }
    )
}

private fun ViewParent?.findParentScrollableView() : ViewParent? {
    // Climbs the parent chain until a ScrollView or NestedScrollView turns up, returning null once
    // the chain runs out.
    return if (this is ScrollView || this is NestedScrollView || this == null) this
    else this.parent.findParentScrollableView()
}

/**
 * The search starts at the parent, so a scroll view never returns itself.
 */
val View?.parentScrollableView: ViewParent?
    get() = this?.parent.findParentScrollableView()

/**
 * Returns the children of this view as a sequence, or an empty sequence if it isn't a [ViewGroup].
 */
fun View.getAllChildren(): Sequence<View> = (this as? ViewGroup)?.let(::AllChildren) ?: emptySequence()

/**
 * Every view below the group, depth first: a child is followed by its own children.
 */
private class AllChildren(private val group: ViewGroup) : Sequence<View> {
    // Lazy and depth first: a nested group is entered only when iteration reaches it, e.g. a group
    // holding B (which holds C) and D yields B, C, D.
    override fun iterator(): Iterator<View> = iterator {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            yield(child)
            if (child is ViewGroup) {
                yieldAll(AllChildren(child))
            }
        }
    }
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object ViewExtensions {

    @JvmStatic
    fun setAccessibilityValue(editText: EditText?) = editText.setAccessibilityValue()

    @JvmStatic
    fun refreshButtons(group: RadioGroup?) = group.refreshButtons()

    @JvmStatic
    fun isVisible(view: View?): Boolean = view.isVisible

    @JvmStatic
    fun doOneOnGlobalLayout(view: View, callback: () -> Unit) = view.doOneOnGlobalLayout(callback)

    @JvmStatic
    fun setCompoundDrawableVisibility(textView: TextView, visible: Boolean, position: DrawablePosition) =
        textView.setCompoundDrawableVisibility(visible, position)
}

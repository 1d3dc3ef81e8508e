/*
 * Keeps a RecyclerView and a separate empty view in step with the adapter's item count. Setting an
 * adapter registers an inner observer whose insert, remove and change callbacks rerun
 * checkIfEmpty, as setEmptyView also does; checkIfEmpty toggles both views and reports the state
 * to the listener. Touch events go to an optional swipe gesture component before normal scrolling.
 */
package com.galderel.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sap.components.swipenavigation.RecyclerViewSwipeGestureComponent

class RecyclerViewWithEmptyState : RecyclerView {

    /**
     * One observer instance is reused so the same object registered on an adapter can later be
     * unregistered from it.
     */
    private val adapterDataObserver = EmptyAdapterDataObserver()

    private var gestureComponent: RecyclerViewSwipeGestureComponent? = null

    private var listener: ListStateListener? = null
    var emptyView: View? = null
        private set

    interface ListStateListener {

        fun onListStateChanged(isEmpty: Boolean)
    }

    interface AdapterListener {
        fun isAdapterEmpty(): Boolean
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setAdapter(adapter: Adapter<*>?) {
        // Detaching the observer from the outgoing adapter stops its data changes from toggling
        // this view after the swap.
        val oldAdapter = getAdapter()
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver)

        super.setAdapter(adapter)

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver)
        }

        checkIfEmpty()
    }

    /**
     * Does nothing until both an empty view and an adapter are set. With 0 items the empty view
     * becomes VISIBLE and the list INVISIBLE; with 3 items the empty view is GONE and the list
     * VISIBLE. Layout is requested only when the empty view's visibility changes, but the listener
     * is told on every call.
     */
    internal fun checkIfEmpty() {
        val adapter: Adapter<*>? = getAdapter()
        if (emptyView != null && adapter != null) {
            val emptyViewVisibility =
                if (adapter.getItemCount() == 0) View.VISIBLE else View.GONE
            val listViewVisibility =
                if (adapter.getItemCount() == 0) View.INVISIBLE else View.VISIBLE
            if (emptyViewVisibility != emptyView!!.getVisibility()) {
                emptyView!!.setVisibility(emptyViewVisibility)
                requestLayout()
            }
            if (listener != null) {
                listener!!.onListStateChanged(emptyViewVisibility == View.VISIBLE)
            }
            setVisibility(listViewVisibility)
        }
    }

    fun setEmptyView(emptyView: View?, listener: ListStateListener?) {
        this.emptyView = emptyView
        this.listener = listener
        checkIfEmpty()
    }

    fun removeStateListener() {
        this.listener = null
    }

    fun bindGestureListener(gestureComponent: RecyclerViewSwipeGestureComponent) {
        this.gestureComponent = gestureComponent
        gestureComponent.bind(this)
    }

    fun unbindGestureListener() {
        gestureComponent?.unbind(this)
        gestureComponent = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The || short-circuits, so when the gesture component consumes the event, RecyclerView's
        // own handling is skipped.
        return (gestureComponent?.forwardTouchEvent(e) ?: false) || super.onTouchEvent(e)
    }

    private inner class EmptyAdapterDataObserver : AdapterDataObserver() {

        override fun onChanged() {
            checkIfEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }
    }
}

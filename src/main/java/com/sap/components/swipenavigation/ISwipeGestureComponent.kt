/*
 * Contract for attaching swipe detection to a target of type T, with right and left swipe
 * callbacks.
 */
package com.sap.components.swipenavigation

private const val TAG = "SwipeGestureListener"

interface ISwipeGestureComponent<T> {
    fun bind(bindTo: T)
    fun unbind(unbindFrom: T)
    fun bindSwipeActions(onSwipeToRight: () -> Unit, onSwipeToLeft: () -> Unit)
}

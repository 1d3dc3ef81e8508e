/*
 * Wraps an existing Window.Callback and forwards every callback to it unchanged, passing its
 * return values straight back. A subclass can override single methods to observe or change one
 * kind of event, and still get the wrapped callback's behaviour for the rest by calling super. The
 * wrapper keeps no state of its own beyond the wrapped callback.
 */
package com.galderel.android.utilities.callbackWrapper

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

/**
 * windowCallback receives every forwarded call. Installing this wrapper in place of it must not
 * drop anything the wrapped callback would have handled.
 */
open class WindowCallbackWrapper(private val windowCallback: Window.Callback) : Window.Callback {
    /**
     * The Boolean result means the event was consumed. It comes from the wrapped callback, so
     * dispatch behaves as if the wrapper were absent.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean = windowCallback.dispatchKeyEvent(event)

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean = windowCallback.dispatchKeyShortcutEvent(event)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean = windowCallback.dispatchTouchEvent(event)

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean = windowCallback.dispatchTrackballEvent(event)

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean = windowCallback.dispatchGenericMotionEvent(event)

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean = windowCallback.dispatchPopulateAccessibilityEvent(event)

    /**
     * A null result from the wrapped callback is returned as is, leaving the panel view choice to
     * the window.
     */
    override fun onCreatePanelView(featureId: Int): View? = windowCallback.onCreatePanelView(featureId)

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean = windowCallback.onCreatePanelMenu(featureId, menu)

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean = windowCallback.onPreparePanel(featureId, view, menu)

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean = windowCallback.onMenuOpened(featureId, menu)

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean = windowCallback.onMenuItemSelected(featureId, item)

    /**
     * Notification-style callbacks return nothing, so these overrides only relay the call.
     */
    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        windowCallback.onWindowAttributesChanged(attrs)
    }

    override fun onContentChanged() {
        windowCallback.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        windowCallback.onWindowFocusChanged(hasFocus)
    }

    override fun onAttachedToWindow() {
        windowCallback.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        windowCallback.onDetachedFromWindow()
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        windowCallback.onPanelClosed(featureId, menu)
    }

    /**
     * Both onSearchRequested overloads are forwarded separately, so a search started either way
     * still reaches the wrapped callback.
     */
    override fun onSearchRequested(): Boolean = windowCallback.onSearchRequested()

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean = windowCallback.onSearchRequested(searchEvent)

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode?  = windowCallback.onWindowStartingActionMode(callback)

    /**
     * The typed overload passes type through unchanged, and the single-argument overload above is
     * kept distinct. The wrapped callback decides what each variant returns.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? = windowCallback.onWindowStartingActionMode(callback, type)

    override fun onActionModeStarted(mode: ActionMode?) {
        windowCallback.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        windowCallback.onActionModeFinished(mode)
    }
}

/*
 * When enabled, a long press on a shown TextView displays its text in a popup menu and copies it
 * to the clipboard. setup registers activity lifecycle callbacks, and these wrap each started
 * activity's window callback with a gesture detector. A detected long press is matched against the
 * on-screen bounds of every shown TextView in that window.
 */
package com.galderel.android.components.translation.keyDisplay

import android.app.Activity
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.PopupMenu
import android.widget.TextView
import com.galderel.android.components.GalderelApplication
import com.galderel.android.utilities.callbackWrapper.ActivityCallbacksWrapper
import com.galderel.android.utilities.callbackWrapper.WindowCallbackWrapper
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.extensions.empty
import com.galderel.extensions.getAllChildren
import com.sap.fsm.R
import java.util.Collections
import java.util.WeakHashMap

object TranslationKeyDisplay {

    /**
     * Weakly keyed, so finished windows can be collected. When add returns false the window is
     * already wrapped, so restarting an activity does not stack a second wrapper.
     */
    private val wrappedWindows: MutableSet<Window> = Collections.newSetFromMap(WeakHashMap<Window, Boolean>())

    /**
     * On every started activity not yet wrapped, wraps the window callback so long presses are
     * seen before normal touch handling.
     */
    private val lifecycleCallback = object : ActivityCallbacksWrapper() {
        override fun onActivityStarted(activity: Activity) {
            // A new detector is built on every start, but it is used only if this call wraps the
            // window.
            val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(event: MotionEvent) {
                    processLongPress(activity, event)
                }
            })
            val oldCallback = activity.window?.callback
            if (oldCallback != null && wrappedWindows.add(activity.window)) {
                activity.window?.callback = object : WindowCallbackWrapper(oldCallback) {
                    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                        return if (gestureDetector.onTouchEvent(ev)) {
                            // The event has been handled
                            true
                        } else super.dispatchTouchEvent(ev)
                    }
                }
            }
        }
    }

    /**
     * Always unregisters first, so repeated setup(true) calls register the callback once.
     * setup(false) affects only activities started later; windows already wrapped keep their
     * wrapper.
     */
    fun setup(isDisplayKey: Boolean) {
        GalderelApplication.getAppInstance().unregisterActivityLifecycleCallbacks(lifecycleCallback)
        if (isDisplayKey) {
            GalderelApplication.getAppInstance().registerActivityLifecycleCallbacks(lifecycleCallback)
        }
    }

    /**
     * Builds each TextView's screen rectangle from getLocationOnScreen plus its size. For example,
     * a view at (100, 200) sized 300 by 50 covers x from 100 up to 400 and y from 200 up to 250.
     * The first hit whose text is non-empty after trailing asterisks are trimmed shows the popup
     * and returns true from inside forEach. False means nothing matched.
     */
    internal fun processLongPress(activity: Activity, event: MotionEvent): Boolean {
        //Work out what view has been long pressed
        activity.window?.decorView?.getAllChildren()
                ?.filter { it is TextView && it.isShown }
                ?.forEach { view: View ->
                    val position = IntArray(2).also {
                        view.getLocationOnScreen(it)
                    }
                    val rect = Rect(position[0], position[1], position[0] + view.width, position[1] + view.height)
                    if (rect.contains(event.x.toInt(), event.y.toInt())) {
                        (view as TextView).text?.toString()?.trimEnd('*')?.
                                takeIf { it.isNotEmpty() }?.
                                also { translation ->
                                    showTranslationKeyPopUp(translation, view, activity)
                                    return true
                                }
                    }
                }

        return false
    }

    /**
     * Puts the text in the popup item's title, copies it as plain text with an empty label, then
     * shows a non-modal message. If there is no clipboard service, only the copy is skipped.
     */
    private fun showTranslationKeyPopUp(translation: String, textView: View, activity: Activity) {
        val popupMenu = PopupMenu(activity, textView)
        //inflating menu from xml resource
        popupMenu.inflate(R.menu.translation_key)
        popupMenu.menu.findItem(R.id.translated_key).title = translation
        popupMenu.show()

        val clipboard = activity.getSystemService(Service.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.setPrimaryClip(ClipData.newPlainText(String.empty(), translation))

        DialogTool.showNonModalMessage(activity, "'$translation' copied to clipboard")
    }
}

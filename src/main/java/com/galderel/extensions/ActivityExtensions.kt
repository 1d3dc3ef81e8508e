package com.galderel.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of the activity's focused view (or its window when nothing has focus).
 */
fun Activity?.hideKeyboard() {
    val activity = this ?: return
    val view = activity.currentFocus ?: activity.window?.decorView ?: View(activity)
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object ActivityExtensions {

    @JvmStatic
    fun hideKeyboard(activity: Activity?) = activity.hideKeyboard()
}

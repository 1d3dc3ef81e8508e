package com.galderel.android.utilities

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.MenuTranslation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Run the given [task] code block on the UI thread if necessary
 * @param task code block that should be run on the UI thread.
 * @param uiScope coroutine scope containing the main coroutine dispatcher.
 * The caller can be responsible for the lifecycle of the given (parent) scope where the coroutine will be started.
 */
fun runOnUiThread(task: () -> Unit, uiScope: CoroutineScope) {
    // Runs synchronously when already on the main thread, so the task runs before this returns
    // instead of being queued.
    if (isUiThread()) {
        task()
    }
    else {
        // Off the main thread the task is only queued; it is skipped if the scope is cancelled
        // first.
        uiScope.launch { task() }
    }
}

/**
 * Run the given [task] code block on the UI thread.
 * @param task code block that should be run on the UI thread.
 * @return true if the [task] is executed in next loop of main thread. False otherwise.
 */
fun runOnUiThreadInNextLoop(task: () -> Unit): Boolean {
    // Only posts when called from the main thread; from any other thread nothing is scheduled and
    // false is returned.
    return if (isUiThread()) {
        Handler(Looper.getMainLooper()).post {
            task()
        }
        true
    }
    else {
        false
    }
}

/**
 * Compares against the main looper, so a background thread with its own looper still counts as
 * non-UI.
 */
private fun isUiThread(): Boolean = Looper.getMainLooper().isCurrentThread

fun Resources.getStringResId(name: String): Int {
    // numeric names are not resource names
    if (name.toIntOrNull() != null) {
        // Zero matches what getIdentifier returns when nothing is found, so callers handle both
        // cases alike.
        return 0
    }
    // query for specific ResID and context by string name.
    return getIdentifier(name, "string", GalderelApplication.mContext.packageName)
}

/**
 *  Inflate menu and translate its title
 */
fun Activity.inflateAndTranslateMenu(menuResId: Int, menu: Menu?) {
    inflateAndTranslateMenu(menuInflater, menuResId = menuResId, menu = menu)
}

fun ActionMode.inflateAndTranslateMenu(menuResId: Int, menu: Menu?) {
    inflateAndTranslateMenu(menuInflater, menuResId = menuResId, menu = menu)
}

/**
 * Menu items must be inflated before translation, because translation works on the items already
 * in the menu.
 */
private fun inflateAndTranslateMenu(inflater: MenuInflater, menuResId: Int, menu: Menu?) {
    inflater.inflate(menuResId, menu)
    MenuTranslation.translateMenu(menu, menuResId)
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object AndroidExtensions {

    @JvmStatic
    fun runOnUiThread(task: () -> Unit, uiScope: CoroutineScope) =
        com.galderel.android.utilities.runOnUiThread(task, uiScope)

    @JvmStatic
    fun runOnUiThreadInNextLoop(task: () -> Unit): Boolean =
        com.galderel.android.utilities.runOnUiThreadInNextLoop(task)

    @JvmStatic
    fun getStringResId(resources: Resources, name: String): Int = resources.getStringResId(name)

    @JvmStatic
    fun inflateAndTranslateMenu(activity: Activity, menuResId: Int, menu: Menu?) =
        activity.inflateAndTranslateMenu(menuResId, menu)

    @JvmStatic
    fun inflateAndTranslateMenu(actionMode: ActionMode, menuResId: Int, menu: Menu?) =
        actionMode.inflateAndTranslateMenu(menuResId, menu)
}

/*
 * Reads the shake action from the default shared preferences, accepting the stored value as either
 * an Int or a numeric String.
 */
package com.galderel.android.utilities.sharedpref

import android.content.Context
import android.preference.PreferenceManager

/**
 * The action the user chose for shaking the device, kept in the default preferences of the
 * settings screen: 0 none, 1 go to the home screen, 2 synchronise.
 */
object ShakeGesturePreference {

    const val KEY_ON_SHAKE_ACTION = "on_shake_action"
    const val ACTION_NONE = 0

    /**
     * The chosen action; a missing or unreadable value counts as none. List preferences keep the
     * value as text, so both text and number are read.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getOnShakeAction(context: Context): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Reading the raw map avoids the ClassCastException a typed getter throws on a mismatched
        // type; for example "2" gives 2, while "abc" or a Boolean gives ACTION_NONE.
        return when (val value = preferences.all[KEY_ON_SHAKE_ACTION]) {
            is Int -> value
            is String -> value.toIntOrNull() ?: ACTION_NONE
            else -> ACTION_NONE
        }
    }
}

/*
 * Stores an AirWatch flag in the default shared preferences. On init, client id restrictions are
 * read only while the flag is false, and AirWatchManager is initialized in every case.
 */
package com.galderel.android.mdm

import android.app.Activity
import com.galderel.android.mdm.airwatch.AirWatchManager
import com.galderel.android.utilities.sharedpref.SharedPrefHandler

private const val IS_AIRWATCH_ENABLED = "is_airwatch_enabled"

object MDMInitializer {
    
    fun setAirwatchEnabled(value: Boolean) {
        SharedPrefHandler.getDefault().saveBoolean(/*key = */IS_AIRWATCH_ENABLED, /*value = */value)
    }
    
    fun isAirwatchEnabled(): Boolean {
        return SharedPrefHandler.getDefault().getBoolean(/*key = */IS_AIRWATCH_ENABLED)
    }
    
    fun init(context: Activity) {
        if (!isAirwatchEnabled()) {
            checkForNewClientId(context)
        }
        AirWatchManager.init(context)
    }
}

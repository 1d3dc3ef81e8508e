/*
 * Gives a preference row view a resource id looked up from its key, but only in the APPIUM build
 * type and only when the view has no id yet.
 */
package com.galderel.android.widgets.settings

import android.view.View
import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.sap.fsm.R

fun View.setPreferenceViewIdByKey(key: String?) {
    // ensure that view has no id already defined
    if (BuildTypeComponent.matchesBuildType(BuildType.APPIUM) && this.id == View.NO_ID) {
        val id = getIdKey(key)
        if (id != View.NO_ID) {
            this.id = id
        }
    }
}

/**
 * Null and unknown keys fall to else; for example "caching" gives
 * R.id.setting_attachments_caching, while null gives NO_ID, which the caller treats as leaving the
 * id unchanged.
 */
private fun getIdKey(key: String?) = when (key) {
    "attachments_caching_option" -> R.id.setting_attachments_caching_option
    "caching" -> R.id.setting_attachments_caching
    "attachments_caching_wifi_only" -> R.id.setting_attachments_caching_wifi_only
    else -> View.NO_ID
}

package com.galderel.android.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.preference.SwitchPreference
import android.util.AttributeSet
import android.view.View
import android.widget.Switch
import com.galderel.android.components.branding.BrandingSecondaryColorChangedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.settings.setPreferenceViewIdByKey

/**
 * Thumb colour shown while a switch is off.
 */
const val DEFAULT_THUMB_OFF_COLOR = "#ececec"

/**
 * Track colour shown while a switch is off.
 */
const val DEFAULT_TRACK_OFF_COLOR = "#000000"

/**
 * Switch preference whose switch is coloured like [CustomSwitch]: the secondary branding colour
 * when checked, the fixed off colours when unchecked.
 */
open class CustomSwitchPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchPreference(context, attrs) {

    override fun onBindView(view: View) {
        super.onBindView(view)
        view.setPreferenceViewIdByKey(key)
        val switchView = view.findViewById<View>(android.R.id.switch_widget) as? Switch ?: return
        // The last branding colour posted; before any branding event the platform colours stay.
        val brandingColor = EventBusUtils.getStickyEvent(BrandingSecondaryColorChangedEvent::class.java)
            ?.secondaryColor ?: return
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        switchView.thumbTintList = ColorStateList(states, intArrayOf(brandingColor, Color.parseColor(DEFAULT_THUMB_OFF_COLOR)))
        switchView.trackTintList = ColorStateList(states, intArrayOf(brandingColor, Color.parseColor(DEFAULT_TRACK_OFF_COLOR)))
    }
}

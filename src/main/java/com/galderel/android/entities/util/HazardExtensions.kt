/*
 * Turns a raw hazard string into a typed configuration with a translated label, then into display
 * settings, and finally applies those settings to a hazard view. getHazardType is the entry point
 * and falls back to NONE instead of throwing. getHazardUiConfiguration maps each type except NONE
 * to a background, tint and icon flag. configureHazardUi writes that result into the view's label,
 * icon and background. Callers must drop NONE between the first two steps, because the second
 * rejects it.
 */
package com.galderel.android.entities.util

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toUpperCase
import com.sap.fsm.R

import utilities.Trace

private const val TAG = "HazardExtensions"

/**
 * Null or empty input skips matching and yields NONE with an empty label, as does any exception
 * inside the try.
 */
fun getHazardType(hazardType: String?): HazardConfiguration {
    if (hazardType.isNotNullOrEmpty()) {
        try {
            // valueOf throws for names outside the enum: "fire" becomes "FIRE", fails, is logged
            // and ends as NONE, while "warning" becomes WARNING.
            val type = HazardType.valueOf(hazardType!!.toUpperCase(false))
            // The string "none" matches HazardType.NONE, which has no branch here and falls
            // through to the default return below.
            when(type) {
                // A null translation fails the !! check; that exception is caught below and the
                // result becomes NONE.
                HazardType.DANGER -> return HazardConfiguration(HazardType.DANGER, Language.trans(R.string.hazard_type_danger)!!)
                HazardType.WARNING -> return HazardConfiguration(HazardType.WARNING, Language.trans(R.string.hazard_type_warning)!!)
                HazardType.CAUTION -> return HazardConfiguration(HazardType.CAUTION, Language.trans(R.string.hazard_type_caution)!!)
                HazardType.NOTICE -> return HazardConfiguration(HazardType.NOTICE, Language.trans(R.string.hazard_type_notice)!!)
                HazardType.SAFETYINSTRUCTIONS -> return HazardConfiguration(HazardType.SAFETYINSTRUCTIONS, Language.trans(R.string.hazard_type_safety_instructions)!!)
                else -> {}
            }
        } catch (e: Exception) {
            Trace.w(TAG, "Failed to match hazard type " + (if (JavaUtils.isNotNullNorEmptyString(hazardType)) hazardType else "") + " to any of the existing types")
        }
    }

    return HazardConfiguration(HazardType.NONE, "")
}

/**
 * Danger, warning and caution show the icon, while notice and safety instructions hide it. Warning
 * and caution get black text and tint, and the others get white.
 */
fun getHazardUiConfiguration(configuration: HazardConfiguration): HazardUiConfiguration {
    val context = GalderelApplication.mContext
    return when (configuration.type) {
        HazardType.DANGER -> HazardUiConfiguration(
            R.drawable.activity_hazard_label_bg_danger,
            AndroidUtils.getColor(R.color.white, context),
            configuration.translation, true)
        HazardType.WARNING -> HazardUiConfiguration(
            R.drawable.activity_hazard_label_bg_warning,
            AndroidUtils.getColor(R.color.black, context),
            configuration.translation, true)
        HazardType.CAUTION -> HazardUiConfiguration(
            R.drawable.activity_hazard_label_bg_caution,
            AndroidUtils.getColor(R.color.black, context),
            configuration.translation, true)
        HazardType.NOTICE -> HazardUiConfiguration(
            R.drawable.activity_hazard_label_bg_notice,
            AndroidUtils.getColor(R.color.white, context),
            configuration.translation, false)
        HazardType.SAFETYINSTRUCTIONS -> HazardUiConfiguration(
            R.drawable.activity_hazard_label_bg_safety_instructions,
            AndroidUtils.getColor(R.color.white, context),
            configuration.translation, false)
        // NONE has no look; HazardTypeProvider filters it out before calling.
        HazardType.NONE -> throw IllegalArgumentException("No UI configuration for hazard type NONE")
    }
}

/**
 * The same colour tints both the label text and the icon, and each view is looked up and skipped
 * when absent.
 */
fun configureHazardUi(configuration: HazardUiConfiguration, hazardView: View) {
    val labelView = hazardView.findViewById<CustomFontTextView>(R.id.activityHazardLabel)
    labelView?.let { view ->
        view.setTextColor(configuration.iconFontTint)
        view.text = configuration.labelText
        @Suppress("DEPRECATION")
        view.setTypeface(view.typeface, Typeface.BOLD)
    }

    hazardView.findViewById<ImageView>(R.id.activityHazardIcon)?.let { view ->
        view.imageTintList = ColorStateList.valueOf(configuration.iconFontTint)
        view.visibility = if (configuration.isIconShown) View.VISIBLE else View.GONE
        if (!configuration.isIconShown) {
            // Without an icon the label needs no padding.
            labelView?.setPadding(0, 0, 0, 0)
        }
    }

    hazardView.background = ContextCompat.getDrawable(GalderelApplication.mContext, configuration.background)
}

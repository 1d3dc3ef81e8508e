/*
 * Helpers shared by report view elements. One runs an element's suspend update, either blocking
 * the caller or launched in a given scope. The other sets a text view's font size from the
 * element's attributes. Font sizing picks its case in order: first it scales the attribute size
 * when a feature flag is on and that size is nonzero. Next it uses uniform auto-size between fixed
 * bounds when the element asks for it. Otherwise it scales the attribute size.
 */
package com.galderel.android.modules.checklistInstance.reportView

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.galderel.android.components.GalderelApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val AUTO_SIZE_MIN_TEXT_SIZE_PX = 3f
private const val AUTO_SIZE_MAX_TEXT_SIZE_PX = 112f

/**
 * A synchronous run blocks until the update finishes; otherwise it launches and returns at once.
 * When the run is not synchronous and the scope is null, the update is skipped.
 */
fun onChanged(
    isRunSynchronously: Boolean,
    scope: CoroutineScope?,
    onChanged: suspend () -> Unit
) {
    when {
        isRunSynchronously -> runBlocking {
            onChanged()
        }

        scope != null -> scope.launch {
            onChanged()
        }
    }
}

/**
 * Views that are not TextViews are left untouched.
 */
fun adjustViewFontSize(view: View, element: ReportViewElement<*>, scale: Float) {
    if (view is TextView) {
        when {
            // The flag lookup defaults to false. When the flag is on, a nonzero attribute size
            // takes priority over auto-size.
            GalderelApplication.getFeatureFlagProvider().isFeatureEnabled(
                "android-smartform-report-font-scaling-fsmcpb-151170",
                false
            ) && element.getAttributes().getFontSize() != 0 -> {
                scaleTextFont(element, scale, view)
            }

            element.useAutoSize() -> {
                // Both bounds are read as sp and turned into pixels with the display metrics, so
                // with a scaled density of 2 they become 6 and 224 px.
                val minTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    AUTO_SIZE_MIN_TEXT_SIZE_PX, view.context.resources.displayMetrics
                )

                val maxTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    AUTO_SIZE_MAX_TEXT_SIZE_PX, view.context.resources.displayMetrics
                )

                // With a step of 1 px, every whole pixel size between the bounds is a candidate.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    view,
                    minTextSize.toInt(),
                    maxTextSize.toInt(),
                    1,
                    TypedValue.COMPLEX_UNIT_PX
                )
            }

            else -> {
                scaleTextFont(element, scale, view)
            }
        }
    }
}

private fun scaleTextFont(element: ReportViewElement<*>, scale: Float, view: TextView) {
    // E.g. font size 12 at scale 1.5 gives 18. The setter is skipped when the current size already
    // compares equal.
    val newFontSize = element.getAttributes().getFontSize() * scale
    if (view.textSize.compareTo(newFontSize) != 0) {
        view.textSize = newFontSize
    }
}

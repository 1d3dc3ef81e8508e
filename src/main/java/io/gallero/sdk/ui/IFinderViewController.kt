package io.gallero.sdk.ui

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import io.gallero.sdk.AspectRatio

/**
 * Controls the UI of the finder.
 */
interface IFinderViewController {

    /**
     * Add any view to the top of the camera preview and make it fill all available space
     */
    fun addTopPlaceholder(view: View)

    /**
     * Add any view to the bottom of the camera preview and make it fill all available space
     */
    fun addBottomPlaceholder(view: View)

    /**
     * Add any view to the finder and make it fill all available space
     */
    fun addFinderPlaceholder(view: View)

    /**
     * Enables/disables the auto snapping progress
     */
    fun setAutoSnapProgressEnabled(enabled: Boolean)

    /**
     * Enables/disables snapping and the finder view's ability to be controlled
     */
    fun setFinderEnabled(enabled: Boolean)

    /**
     * Sets the color of the border line around the finder frame
     */
    fun setStrokeColor(@ColorInt strokeColor: Int)

    /**
     * Set padding between frame and device edges for the auto finder policy
     */
    fun setFinderMinPadding(@Px padding: Int)

    /**
     * @param requiredAspectRatios Define in which aspect ratios of finder the SDK
     * should detect the document, from the first to the last specified.
     */
    fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>)

     /**
     * Sets the width of the border around the finder frame
     */
    fun setStrokeWidth(@Px strokeWidth: Int)

    /**
     * Sets overlay color of the finder
     */
    fun setOverlayColor(@ColorInt overlayColor: Int)

    /**
     * Set the safe area insets. Applying safe area insets in all possible directions prevent the
     * scanner to adjust the finder into that area. It is mostly usable when you
     * have custom UI overlapping the camera area and you don't want added places hidden by your UI elements.
     */
    fun setSafeAreaInset(left: Int? = null,
                         top: Int? = null,
                         right: Int? = null,
                         bottom: Int? = null)

    /**
     * Set the finder insets. Applying finder insets in all possible directions prevent the
     * scanner to adjust the finder into that area. It is mostly usable when you
     * have custom UI overlapping the camera area and you don't want added places hidden by your UI elements.
     */
    fun setFinderInset(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    )

    /**
     * Sets the progress indicator color, which appears during autosnapping process.
     */
    fun setAutoSnappingProgressStrokeColor(@ColorInt color: Int)

    /**
     * Sets the width of the progress indicator circle, which appears during autosnapping process.
     */
    fun setAutoSnappingProgressStrokeWidth(@Px width: Int)
}

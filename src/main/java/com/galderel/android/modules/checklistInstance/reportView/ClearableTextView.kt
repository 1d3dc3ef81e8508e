/*
 * A text view that draws a clear icon at its end side and empties its text when a touch is
 * released over that icon, then tells an optional listener. The icon is tinted with the hint color
 * and resized to the text size on each layout. Layout places it in the end compound-drawable slot
 * and keeps the other slots. One visibility flag is read by both the touch check and layout, so
 * hiding the icon also turns off clearing.
 */
package com.galderel.android.modules.checklistInstance.reportView

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.DrawablePosition
import com.galderel.extensions.LocaleExtensions
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.setCompoundDrawableVisibility
import com.sap.fsm.R

class ClearableTextView(context: Context) : AppCompatTextView(context) {

    /**
     * Gets this view after a tap has cleared its text; when null, the text is cleared without any
     * notification.
     */
    var listener: ClearableTextViewClearListener? = null

    /**
     * Built on first use, tinted with whatever hint text color is current at that moment.
     */
    private val clearIcon by lazy {
        AndroidUtils.getTintedVectorDrawable(R.drawable.cancelwriting, currentHintTextColor)
    }
    /**
     * Layout reapplies this flag, so the chosen visibility lasts across re-layouts.
     */
    private var clearIconIsVisible: Boolean = true

    @Suppress("ClickableViewAccessibility")
    @SuppressLint("RestrictedApi")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes the release, so the base class does not also handle it.
        if (shouldClear(event)) {
            this.text = null
            this.listener?.onClear(this)
            return true
        }
        return super.onTouchEvent(event)
    }

    // A touch release over the clear icon (start side in RTL, end side otherwise) clears the text
    private fun shouldClear(event: MotionEvent) = clearIconIsVisible && event.action == MotionEvent.ACTION_UP &&
            this.text.isNotNullNorEmpty() && if (LocaleExtensions.isRTL()) {
        // Hit zone measured from the left edge, e.g. paddingEnd 16 and icon width 24 mean x below
        // 40 clears.
        event.x < (paddingEnd + clearIcon!!.intrinsicWidth)
    } else {
        // E.g. width 300, paddingEnd 16 and icon width 24 mean a release at x above 260 clears.
        event.x > (width - paddingEnd - clearIcon!!.intrinsicWidth)
    }

    @Suppress("deprecation")
    @SuppressLint("RestrictedApi")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The icon bounds become a square of the text size in pixels, so 42px text gives a 42x42
        // icon.
        val textSize = textSize.toInt()
        clearIcon?.setBounds(0, 0, textSize, textSize)
        // Only the end slot is replaced; the start, top and bottom drawables are passed back
        // unchanged.
        val compoundDrawablesRelative = getCompoundDrawablesRelative()
        this.setCompoundDrawablesRelative(
            compoundDrawablesRelative[0],
            compoundDrawablesRelative[1],
            clearIcon,
            compoundDrawablesRelative[3]
        )
        // Setting the drawables again shows the icon, so the stored visibility must be applied
        // after it.
        setClearIconVisible(clearIconIsVisible)
    }

    fun setClearIconVisible(visible: Boolean) {
        this.clearIconIsVisible = visible
        setCompoundDrawableVisibility(visible, DrawablePosition.Right)
    }
}

/*
 * A progress bar that is always branded, configured in code and not from layout attributes. The
 * component is set up with TINT_TEXT and the secondary branding colour, and it is registered only
 * while the view is attached. Each callback tints both the indeterminate and the determinate
 * progress drawable.
 */
package com.galderel.android.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent

/**
 * Progress bar drawn in the secondary branding colour, whatever the XML says.
 */
open class CustomProgressBar : ProgressBar, BrandingViewComponent.BrandingStyleableView {

    private val brandingViewComponent = BrandingViewComponent(this)

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private fun setup() {
        // The enabled flag, the type and the colour are all fixed here, so no layout attribute can
        // turn branding off or pick another colour.
        brandingViewComponent.init(true, BrandingType.TINT_TEXT, BrandingColor.SECONDARY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keep callbacks to the time the bar is
        // on screen.
        brandingViewComponent.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        // The type is not checked: every callback tints both drawables, so the bar shows the
        // colour in either mode.
        val tint = ColorStateList.valueOf(brandingColor)
        indeterminateTintList = tint
        progressTintList = tint
        invalidate()
    }
}

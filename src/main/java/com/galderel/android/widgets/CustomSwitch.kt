/*
 * Switch whose thumb and track take the branding colour when checked and fixed off colours when
 * unchecked. Branding is configured in code rather than from attributes: it is always used, with
 * the background tint type and the secondary colour. The component is registered on attach and
 * unregistered on detach, and the layout editor gets a red preview straight from setup.
 */
package com.galderel.android.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Switch
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent

class CustomSwitch : Switch, BrandingViewComponent.BrandingStyleableView {

    private val brandingViewComponent = BrandingViewComponent(this)

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup(context, attrs)
    }

    private fun setup(context: Context, attrs: AttributeSet?) {
        brandingViewComponent.init(true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY)

        if (isInEditMode && brandingViewComponent.useBranding) {
            onBrandingChanged(brandingViewComponent, Color.RED, brandingViewComponent.brandingType)
        }
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        // A negative state attribute matches when that state is absent, so the first row applies
        // to checked switches and the second to unchecked ones; the brandingType argument is not
        // consulted.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))

        val thumbColors = intArrayOf(brandingColor, Color.parseColor(DEFAULT_THUMB_OFF_COLOR))
        thumbTintList = ColorStateList(states, thumbColors)

        val trackColors = intArrayOf(brandingColor, Color.parseColor(DEFAULT_TRACK_OFF_COLOR))
        trackTintList = ColorStateList(states, trackColors)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        brandingViewComponent.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }
}

/*
 * A constraint-layout header that shows two text lines and paints its background in the primary
 * branding color. Each constructor runs init to configure branding. Attaching to a window
 * registers the branding component and detaching unregisters it, and each branding change callback
 * sets the new color as the background and redraws the view.
 */
package com.galderel.android.modules.measuringPoint

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.sap.fsm.R

class MeasuringPointHeaderView : ConstraintLayout, BrandingViewComponent.BrandingStyleableView {

    private val brandingViewComponent: BrandingViewComponent = BrandingViewComponent(this)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
    }

    /**
     * The text views are looked up on each call, so nothing happens until children with these ids
     * exist.
     */
    fun setFirstLine(value: String?) {
        findViewById<TextView>(R.id.list_item_first_line)?.text = value
    }

    fun setSecondLine(value: String?) {
        findViewById<TextView>(R.id.list_item_second_line)?.text = value
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        brandingViewComponent.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }

    /**
     * The component and branding type are ignored, and only the color is used.
     */
    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        setBackgroundColor(brandingColor)
        invalidate()
    }
}

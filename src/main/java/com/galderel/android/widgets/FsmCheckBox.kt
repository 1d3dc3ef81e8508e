/*
 * Checkbox whose box is tinted gray_600 when unchecked and with the secondary branding colour when
 * checked. Every constructor sets up the branding component the same way. The component is
 * registered on attach and unregistered on detach, and onBrandingChanged rebuilds the button tint
 * from each colour it receives.
 */
package com.galderel.android.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.sap.fsm.R

open class FsmCheckBox : AppCompatCheckBox, BrandingViewComponent.BrandingStyleableView {

	private val brandingViewComponent = BrandingViewComponent(this@FsmCheckBox)

	constructor(context: Context) : super(context) {
		brandingViewComponent.init(true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		brandingViewComponent.init(true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		brandingViewComponent.init(true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		brandingViewComponent.register()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		brandingViewComponent.unregister()
	}

	override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
		// A transparent colour is ignored, which leaves whatever tint the box already has.
		if (brandingColor != Color.TRANSPARENT) {
			val uncheckedColorState = intArrayOf(-android.R.attr.state_checked)
			val checkedColorState = intArrayOf(android.R.attr.state_checked)

			// States and colours are paired by position: unchecked gets gray_600 and checked gets
			// brandingColor.
			val checkBoxColorStateList = arrayOf(uncheckedColorState, checkedColorState)

			val checkBoxColorList = intArrayOf(ContextCompat.getColor(context, R.color.gray_600), brandingColor)
			// SRC_ATOP draws the tint only over the button drawable's opaque pixels, and
			// invalidate redraws the box with the new list.
			buttonTintMode = PorterDuff.Mode.SRC_ATOP
			buttonTintList = ColorStateList(checkBoxColorStateList, checkBoxColorList)
			invalidate()
		}
	}

}

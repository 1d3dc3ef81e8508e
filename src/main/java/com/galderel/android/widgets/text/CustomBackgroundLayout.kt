/*
 * A LinearLayout whose background colour or background tint follows the app branding. Setup reads
 * the styled attributes, hands them to the branding component, then records two separate snapshots
 * of the current background and tint list: one kept as the starting values and one updated each
 * time branding recolours the view.
 */
package com.galderel.android.widgets.text

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.coresuitemobile.R

@SuppressLint("CustomViewStyleable")
class CustomBackgroundLayout : LinearLayout, BrandingViewComponent.BrandingStyleableView {

    private var brandingColors: BackgroundColors? = null
    private var originalColors: BackgroundColors? = null
    private val brandingViewComponent = BrandingViewComponent(view = this)

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setup(context, attrs)
    }

    private fun setup(context: Context, attrs: AttributeSet?) {
        val typedValue = context.obtainStyledAttributes(attrs, R.styleable.CustomBackgroundLayout)
        brandingViewComponent.init(typedValue, 5, 1, 0)
        originalColors = getCurrentColors()
        // getCurrentColors returns a new object on each call, so later updates to brandingColors
        // never change originalColors.
        brandingColors = getCurrentColors()
    }

    private fun getCurrentColors(): BackgroundColors {
        return BackgroundColors(background = background, tintList = backgroundTintList)
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        when (brandingType) {
            BrandingType.BACKGROUND -> {
                setBackgroundColor(brandingColor)
                // The safe call skips the record when branding fires before setup has assigned
                // brandingColors.
                brandingColors?.background = background
            }
            BrandingType.TINT_BACKGROUND -> {
                backgroundTintList = ColorStateList.valueOf(brandingColor)
                brandingColors?.tintList = backgroundTintList
            }
            else -> {}
        }
        invalidate()
    }
}

/**
 * Mutable so onBrandingChanged can update one field in place; both fields default to null,
 * matching a view with no background or tint.
 */
private data class BackgroundColors(
    var background: Drawable? = null,
    var tintList: ColorStateList? = null
)

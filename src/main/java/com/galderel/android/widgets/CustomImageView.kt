/*
 * An image view that joins the shared branding mechanism. Each constructor hands the styled
 * useBranding, brandingType and brandingColor values to a BrandingViewComponent. The component is
 * registered while the view is attached and unregistered on detach. onBrandingChanged applies the
 * delivered colour to the background or to the image, depending on the type.
 */
package com.galderel.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.coresuitemobile.R

/**
 * Image view whose image (text branding types) or background takes the branding colour when useBranding is set.
 */
@SuppressLint("CustomViewStyleable")
open class CustomImageView : AppCompatImageView, BrandingViewComponent.BrandingStyleableView {

    /**
     * This is a property initialiser, so it already exists when the constructor bodies call setup.
     */
    private val brandingViewComponent = BrandingViewComponent(this)

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup(context, attrs)
    }

    /**
     * Runs once per constructor; with null attributes, for a view built in code, only theme
     * defaults are read.
     */
    private fun setup(context: Context, attrs: AttributeSet?) {
        // The branding attributes are the ones of CustomLinearLayout: useBranding, brandingType
        // and brandingColor.
        brandingViewComponent.init(
            context.obtainStyledAttributes(attrs, R.styleable.CustomLinearLayout),
            R.styleable.CustomLinearLayout_useBranding,
            R.styleable.CustomLinearLayout_brandingType,
            R.styleable.CustomLinearLayout_brandingColor
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts from attach to detach, so a view that is not in a window gets no
        // branding callbacks.
        brandingViewComponent.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        when (brandingType) {
            // setBackgroundColor replaces the background with a solid colour, while
            // TINT_BACKGROUND keeps the drawable and tints it.
            BrandingType.BACKGROUND -> setBackgroundColor(brandingColor)
            BrandingType.TINT_BACKGROUND -> backgroundTintList = ColorStateList.valueOf(brandingColor)
            // Both text types tint the image, since an image view has no text; a single-colour
            // tint recolours the drawn pixels and keeps their shape.
            BrandingType.TEXT, BrandingType.TINT_TEXT -> imageTintList = ColorStateList.valueOf(brandingColor)
            else -> {}
        }
        // A redraw is requested for every type, including the ignored ones.
        invalidate()
    }
}

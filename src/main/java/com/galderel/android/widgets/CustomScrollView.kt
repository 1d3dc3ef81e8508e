/*
 * Scroll view that recolours itself from the app's branding. Setup reads from layout attributes
 * whether branding is used and which branding type applies, and stores both in a
 * BrandingViewComponent. The component is registered when the view is attached to a window and
 * unregistered when it is detached. Branding updates arrive through onBrandingChanged, which
 * either fills or tints the background depending on the type. In the layout editor a red preview
 * is applied directly from setup.
 */
package com.galderel.android.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.core.graphics.drawable.DrawableCompat
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.coresuitemobile.R

class CustomScrollView : ScrollView, BrandingViewComponent.BrandingStyleableView {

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

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setup(context, attrs)
    }


    private fun setup(context: Context, attrs: AttributeSet?) {
        // The attributes are read through the CustomLinearLayout styleable, so this view takes the
        // same useBranding and brandingType attribute names; 0 is passed as the last init
        // argument.
        brandingViewComponent.init(context.obtainStyledAttributes(attrs, R.styleable.CustomLinearLayout),
                R.styleable.CustomLinearLayout_useBranding,
                R.styleable.CustomLinearLayout_brandingType,
                0)

        if (isInEditMode && brandingViewComponent.useBranding) {
            onBrandingChanged(brandingViewComponent, Color.RED, brandingViewComponent.brandingType)
        }
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        when (brandingType) {
            BrandingType.BACKGROUND -> {
                setBackgroundColor(brandingColor)
            }
            BrandingType.TINT_BACKGROUND -> {
                // A vector background is mutated before tinting, so the tint applies to this
                // view's drawable only and not to other drawables loaded from the same resource.
                // Any other background is tinted through backgroundTintList instead.
                if (background is VectorDrawable) {
                    val wrappedDrawable = DrawableCompat.wrap(background.mutate())
                    DrawableCompat.setTint(wrappedDrawable, brandingColor)
                    background = wrappedDrawable
                } else {
                    backgroundTintList = ColorStateList.valueOf(brandingColor)
                }
            }
            else -> {
                // Do nothing, other types don't apply to this view
            }
        }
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

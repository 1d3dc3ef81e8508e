package com.galderel.android.widgets.branding

import android.content.res.TypedArray
import androidx.annotation.ColorInt
import com.galderel.android.components.branding.BrandingPrimaryColorChangedEvent
import com.galderel.android.components.branding.BrandingSecondaryColorChangedEvent
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.utilities.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *Component used by a [BrandingStyleableView] to apply the branding colors it receives.
 *There are certain values used for using the correct branding color and type:
 * [useBranding] indicates whether to use branding or not,
 * [brandingColor] indicates the branding color to be used (primary or secondary),
 * [brandingType] indicates the type of branding to be used (e.g. background).
 */
class BrandingViewComponent(private val view: BrandingStyleableView) {

    var useBranding: Boolean = false

    var brandingType: BrandingType = BrandingType.NONE

    var brandingColor: BrandingColor = BrandingColor.NONE

    /**
     * Tries to initialize the [BrandingViewComponent] with the provided [typedArray] values.
     * @param typedArray attributes which will be used to initialize branding component.
     * @param useBrandingRes indicates the resid of the styleable attribute which will be used for [useBranding] values.
     * @param brandingTypeRes indicates the resid of the styleable attribute which will be used for [brandingType] values.
     * @param brandingColorRes indicates the resid of the styleable attribute which will be used for [brandingColor] values.
     */
    fun init(typedArray: TypedArray,
             useBrandingRes: Int,
             brandingTypeRes: Int,
             brandingColorRes: Int) {
        useBranding = typedArray.getBoolean(useBrandingRes, false)
        brandingType = BrandingType.parse(typedArray.getInt(brandingTypeRes, BrandingType.NONE.ordinal))
        // The color defaults to SECONDARY when the attribute is absent, while the type defaults to
        // NONE.
        brandingColor = BrandingColor.parse(typedArray.getInt(brandingColorRes, BrandingColor.SECONDARY.ordinal))

        // The array is recycled here, so callers must not read from it after init.
        typedArray.recycle()
    }

    fun init(useBranding: Boolean,
             brandingType: BrandingType,
             brandingColor: BrandingColor) {
        this.useBranding = useBranding
        this.brandingColor = brandingColor
        this.brandingType = brandingType
    }

    /**
     * Must be paired with unregister, or the event bus keeps this component and its view
     * reachable.
     */
    fun register() {
        EventBusUtils.registerEventBus(this)
    }

    fun unregister() {
        EventBusUtils.unregisterEventBus(this)
    }

    /**
     * Sticky delivery means a view registering after the event was posted still receives the last
     * color on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBrandingColorsChangedEvent(event: BrandingSecondaryColorChangedEvent) {
        secondaryColor = event.secondaryColor
        // NONE resolves to secondaryColor, so it also reacts to secondary changes; the color is
        // cached even when no refresh follows.
        if (brandingColor == BrandingColor.SECONDARY || brandingColor == BrandingColor.NONE) {
            onBrandingChanged()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBrandingColorsChangedEvent(event: BrandingPrimaryColorChangedEvent) {
        primaryColor = event.primaryColor
        // NONE also refreshes on primary changes, though resolveBrandingColor still returns
        // secondaryColor for it.
        if (brandingColor == BrandingColor.PRIMARY || brandingColor == BrandingColor.NONE) {
            onBrandingChanged()
        }
    }

    private fun onBrandingChanged() {
        if (useBranding) {
            view.onBrandingChanged(this, resolveBrandingColor(), brandingType)
        }
    }

    @ColorInt
    private var primaryColor: Int = 0
    @ColorInt
    private var secondaryColor: Int = 0
    @get:ColorInt
    @set:ColorInt
    var disabledBackgroundColor: Int? = null
        set(disabledBackgroundColor) {
            // The value is stored and pushed only for BACKGROUND branding; for any other type the
            // assignment is dropped, and the push ignores useBranding.
            if (brandingType == BrandingType.BACKGROUND) {
                field = disabledBackgroundColor
                view.onBrandingChanged(this, resolveBrandingColor(), brandingType)
            }
        }

    /**
     * A non-null disabledBackgroundColor overrides both branding colors; otherwise PRIMARY picks
     * primaryColor and SECONDARY or NONE fall back to secondaryColor.
     */
    @ColorInt
    private fun resolveBrandingColor() = disabledBackgroundColor ?:
        if (brandingColor == BrandingColor.PRIMARY)
            primaryColor
        else
            secondaryColor


    interface BrandingStyleableView {

        /**
         * Invoked whenever there is a branding event and views which implement the [BrandingStyleableView] are changed.
         */
        fun onBrandingChanged(component: BrandingViewComponent, @ColorInt brandingColor: Int, brandingType: BrandingType)
    }
}

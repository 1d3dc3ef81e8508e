/*
 * A checkable calendar cell text view that combines a custom font, translation updates and
 * branding colours. Every constructor runs setup, which creates the view updater and language
 * handler, applies the font, pushes the default translation and starts branding as a
 * secondary-colour background tint. Attaching registers the branding component and marks the view
 * visible to the handler; detaching undoes both. Branding changes arrive in onBrandingChanged,
 * which recolours the text or the background depending on the branding type.
 */
package com.galderel.android.widgets.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.TranslationRepository
import com.galderel.android.components.translation.views.DefaultTranslatableHandler
import com.galderel.android.components.translation.views.Translatable
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.coresuitemobile.R

/**
 * A wrapper for an [AppCompatCheckedTextView] that added support for [FontCache]
 *
 */
@SuppressLint("CustomViewStyleable")
class CalendarCellViewTextView : AppCompatCheckedTextView, Translatable, BrandingViewComponent.BrandingStyleableView {

    private var viewUpdater: TranslatableViewUpdater? = null
    private var translatableHandler: DefaultTranslatableHandler? = null
    /**
     * Created with this view as its target during property initialisation, so it already exists
     * when setup calls init on it.
     */
    private val brandingViewComponent = BrandingViewComponent(view = this)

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
        // A custom attrs for the TranslatableViewUpdater
        viewUpdater = TranslatableViewUpdater(
            StylableInfo(attrs, R.styleable.CustomFontCheckedTextView, 4, 3)
        )
        translatableHandler = DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage())
        setCustomFont(context, attrs)
        onTranslationChanged(TranslationComponent.getDefault())
        brandingViewComponent.init(useBranding = true, brandingType = BrandingType.TINT_BACKGROUND, brandingColor = BrandingColor.SECONDARY)
    }

    private fun setCustomFont(context: Context, attrs: AttributeSet?) {
        FontCache.applyFromAttrs(
            context,
            attrs,
            this,
            R.styleable.CustomFontCheckedTextView,
            2,
            com.sap.fsm.R.style.CheckedTextViewStyle
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        brandingViewComponent.register()
        // The handler cannot be null here, since all three constructors run setup, which assigns
        // it.
        translatableHandler!!.onVisible(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
        translatableHandler!!.onHidden()
    }

    override fun onTranslationChanged(component: TranslationRepository) {
        viewUpdater!!.executeUpdateOn(this, component)
    }

    override fun updateTranslationComponent(component: TranslationRepository) {
        translatableHandler!!.updateLanguage(component.language)
        onTranslationChanged(component)
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        when (brandingType) {
            BrandingType.TEXT, BrandingType.TINT_TEXT -> setTextColor(brandingColor)
            BrandingType.BACKGROUND -> setBackgroundColor(brandingColor)
            // Builds a per-state background: a state list picks the first entry whose states
            // match, so order decides priority. For example a cell that is both selected and
            // unchecked gets brandingColor, because the selected entry comes first; a disabled
            // cell that is neither selected nor pressed gets the inactive-month colour; an
            // enabled, unchecked cell gets calendar_text_active; only an enabled, checked cell
            // that is neither selected nor pressed reaches the last entry.
            BrandingType.TINT_BACKGROUND -> {
                val selector = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(brandingColor))
                    addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(brandingColor))
                    addState(intArrayOf(-android.R.attr.state_enabled), ColorDrawable(ContextCompat.getColor(context, com.sap.fsm.R.color.calendar_inactive_month_bg)))
                    addState(intArrayOf(-android.R.attr.state_checked), ColorDrawable(ContextCompat.getColor(context, com.sap.fsm.R.color.calendar_text_active)))
                    // The empty state set matches any state, so it has to stay last or it would
                    // hide every entry after it.
                    addState(intArrayOf(), ColorDrawable(ContextCompat.getColor(context, com.sap.fsm.R.color.calendar_active_month_bg)))
                }
                background = selector
            }
            else -> {}
        }
        // Runs for every branding type, including unhandled ones, which change nothing before the
        // redraw.
        invalidate()
    }
}

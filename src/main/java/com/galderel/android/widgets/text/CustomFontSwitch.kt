/*
 * A switch that applies a custom font from XML attributes and keeps its text updated for the
 * current translation. All constructors call setup, which creates the view updater and language
 * handler, applies the font and pushes the default translation. Attaching reports the view as
 * visible to the handler and detaching reports it hidden, while updateTranslationComponent stores
 * a new language and reapplies the text.
 */
package com.galderel.android.widgets.text

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.TranslationRepository
import com.galderel.android.components.translation.views.DefaultTranslatableHandler
import com.galderel.android.components.translation.views.Translatable
import com.galderel.coresuitemobile.R

@SuppressLint("CustomViewStyleable")
class CustomFontSwitch : SwitchCompat, Translatable {

    /**
     * lateinit: assigned in setup, which every constructor runs; reading either property before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var translatableHandler: DefaultTranslatableHandler
    private lateinit var viewUpdater: TranslatableViewUpdater

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(context = context, attrs = attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setup(context = context, attrs = attrs)
    }

    private fun setCustomFont(context: Context, attrs: AttributeSet?) {
        FontCache.applyFromAttrs(
            context,
            attrs,
            this,
            R.styleable.CustomFontRadioButton,
            0,
            com.sap.fsm.R.style.RadioButtonStyle
        )
    }

    /**
     * viewUpdater has to be set before the onTranslationChanged call at the end, since that call
     * reads the lateinit property directly.
     */
    private fun setup(context: Context, attrs: AttributeSet?) {
        // A custom attrs for the TranslatableViewUpdater
        viewUpdater = TranslatableViewUpdater(
            StylableInfo(attrs, R.styleable.CustomFontRadioButton, 2, 1)
        )
        translatableHandler = DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage())
        setCustomFont(context = context, attrs = attrs)
        onTranslationChanged(TranslationComponent.getDefault())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        translatableHandler.onVisible(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        translatableHandler.onHidden()
    }

    override fun onTranslationChanged(component: TranslationRepository) {
        viewUpdater.executeUpdateOn(this, component)
    }

    /**
     * Stores the language on the handler first, then refreshes the text at once with the same
     * repository.
     */
    override fun updateTranslationComponent(component: TranslationRepository) {
        translatableHandler.updateLanguage(component.language)
        onTranslationChanged(component)
    }
}

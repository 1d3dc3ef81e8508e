/*
 * An auto-complete text field that applies a custom font from XML attributes and keeps its text in
 * step with the current translation. Each constructor funnels into setup, which builds the view
 * updater and a language handler, applies the font, then pushes the default translation once.
 * While attached to a window the handler is told the view is visible, and on detach it is told the
 * view is hidden. Language switches arrive through updateTranslationComponent, which records the
 * new language and then reapplies the text.
 */
package com.galderel.android.widgets.text

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.TranslationRepository
import com.galderel.android.components.translation.views.DefaultTranslatableHandler
import com.galderel.android.components.translation.views.Translatable
import com.galderel.coresuitemobile.R

/**
 * A wrapper for an [AppCompatAutoCompleteTextView] that added support for [FontCache]
 * and [TranslationComponent].
 *
 */
@SuppressLint("CustomViewStyleable")
class AutoCompleteEditText : AppCompatAutoCompleteTextView, Translatable {

    private var viewUpdater: TranslatableViewUpdater? = null
    private var translatableHandler: DefaultTranslatableHandler? = null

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
     * Order matters: viewUpdater must be assigned before the onTranslationChanged call at the end,
     * because that call goes through a safe call and would silently do nothing while it is null.
     */
    private fun setup(context: Context, attrs: AttributeSet?) {
        // A custom attrs for the TranslatableViewUpdater
        viewUpdater = TranslatableViewUpdater(
            StylableInfo(attrs, R.styleable.AutoCompleteEditText, 2, 1)
        )
        translatableHandler = DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage())
        setCustomFont(context, attrs)
        onTranslationChanged(TranslationComponent.getDefault())
    }

    private fun setCustomFont(context: Context, attrs: AttributeSet?) {
        FontCache.applyFromAttrs(
            context,
            attrs,
            this,
            R.styleable.AutoCompleteEditText,
            2,
            com.sap.fsm.R.style.EditTextStyle
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        translatableHandler?.onVisible(this)
    }

    override fun onDetachedFromWindow() {
        translatableHandler?.onHidden()
        super.onDetachedFromWindow()
    }

    override fun onTranslationChanged(component: TranslationRepository) {
        viewUpdater?.executeUpdateOn(this, component)
    }

    override fun updateTranslationComponent(component: TranslationRepository) {
        translatableHandler?.updateLanguage(component.language)
        onTranslationChanged(component)
    }
}

/*
 * Material text input edit text that takes its font from XML attributes and its text from a
 * translation repository. Each constructor calls setup after the super constructor, and setup
 * creates the updater and handler before one translation pass with the default repository. The
 * handler is notified on attach and on detach.
 */
package com.galderel.android.widgets.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.DefaultTranslatableHandler;
import com.galderel.android.components.translation.views.Translatable;
import com.galderel.coresuitemobile.R;
import com.google.android.material.textfield.TextInputEditText;

public class CustomFontTextInputEditText extends TextInputEditText implements Translatable {

    @Nullable
    private TranslatableViewUpdater viewUpdater;
    @Nullable
    private DefaultTranslatableHandler translatableHandler;

    public CustomFontTextInputEditText(Context context) {
        super(context);
        setup(context, null);
    }

    public CustomFontTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CustomFontTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    private void setCustomFont(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        // Uses the CustomFontEditText styleable and the edit text style, so this view reads the
        // same attributes as CustomFontEditText.
        FontCache.applyFromAttrs(ctx, attrs, this, R.styleable.CustomFontEditText, 0, com.sap.fsm.R.style.EditTextStyle);
    }

    private void setup(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Same styleable as the font step above, so font and text are read from one attribute set.
        StylableInfo stylableInfo = new StylableInfo(attrs, R.styleable.CustomFontEditText, 2, 1);
        // Must be set before onTranslationChanged below, which dereferences viewUpdater without a
        // null check.
        this.viewUpdater = new TranslatableViewUpdater(stylableInfo);
        this.translatableHandler = new DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage());

        setCustomFont(context, attrs);
        // The initial text comes from the default repository, before any language update arrives.
        onTranslationChanged(TranslationComponent.getDefault());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Receives this view while it is attached; the matching onHidden call on detach takes no
        // view.
        translatableHandler.onVisible(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        translatableHandler.onHidden();
    }

    @Override
    public void onTranslationChanged(@NonNull TranslationRepository component) {
        viewUpdater.executeUpdateOn(this, component);
    }

    @Override
    public void updateTranslationComponent(@NonNull TranslationRepository component) {
        // Records the new language first, then rewrites the text from the given repository.
        translatableHandler.updateLanguage(component.getLanguage());
        onTranslationChanged(component);
    }
}

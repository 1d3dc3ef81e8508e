/*
 * Edit text that takes its font from XML attributes and its text from a translation repository,
 * and rewrites that text when the language changes. Each constructor calls setup after the super
 * constructor. Setup creates the updater and the handler and then runs one translation pass with
 * the default repository. The handler is notified on attach and on detach.
 */
package com.galderel.android.widgets.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.DefaultTranslatableHandler;
import com.galderel.android.components.translation.views.Translatable;
import com.galderel.coresuitemobile.R;

public class CustomFontEditText extends AppCompatEditText implements Translatable {

    @Nullable
    private TranslatableViewUpdater viewUpdater;
    @Nullable
    private DefaultTranslatableHandler translatableHandler;

    public CustomFontEditText(Context context) {
        super(context);
        setup(context, null);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    private void setCustomFont(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        FontCache.applyFromAttrs(ctx, attrs, this, R.styleable.CustomFontEditText, 0, com.sap.fsm.R.style.EditTextStyle);
    }

    private void setup(@NonNull Context context, @Nullable AttributeSet attrs) {
        StylableInfo stylableInfo = new StylableInfo(attrs, R.styleable.CustomFontEditText, 2, 1);
        // Must be set before onTranslationChanged below, which dereferences viewUpdater without a
        // null check.
        this.viewUpdater = new TranslatableViewUpdater(stylableInfo);
        // The handler starts with the default language, and updateTranslationComponent later
        // replaces it.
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

/*
 * Text input layout whose hint comes from a translation resource named in XML, with a font applied
 * outside edit mode. Setup reads the hint resource id, creates the translation handler, applies
 * the font, and then sets the hint once from the default repository. Later language updates repeat
 * that hint step with the new repository. It keeps no view updater, so the hint is the only text
 * this class translates.
 */
package com.galderel.android.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.DefaultTranslatableHandler;
import com.galderel.android.components.translation.views.Translatable;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.coresuitemobile.R;
import com.google.android.material.textfield.TextInputLayout;

public class CustomFontTextInputLayout extends TextInputLayout implements Translatable {

    /**
     * Zero means the attribute was absent, and in that case onTranslationChanged leaves the hint
     * untouched.
     */
    @AnyRes
    private int hintResId;
    @Nullable
    private DefaultTranslatableHandler translatableHandler;

    public CustomFontTextInputLayout(@NonNull Context context) {
        super(context);
        setup(context, null);
    }

    public CustomFontTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CustomFontTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setCustomFont(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        // isInEditMode() is true in layout-editor previews, and there the font step is skipped.
        if (!isInEditMode()) {
            FontCache.applyFromAttrs(ctx, attrs, this, R.styleable.CustomFontTextInputLayout, 0, com.sap.fsm.R.style.CommonDefaultTextStyle);
        }
    }

    private void setup(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextInputLayout);
        // Reads position 1 of the styleable array and falls back to 0 when it is unset. This must
        // happen before onTranslationChanged runs below.
        hintResId = typedArray.getResourceId(1, 0);
        // The id is already copied into the field, so the TypedArray can be recycled right away,
        // as the API requires.
        typedArray.recycle();

        // Created after the typed array is released; it starts with the default language.
        this.translatableHandler = new DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage());

        setCustomFont(context, attrs);
        onTranslationChanged(TranslationComponent.getDefault());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        translatableHandler.onVisible(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        translatableHandler.onHidden();
    }

    @Override
    public void updateTranslationComponent(@NonNull TranslationRepository component) {
        // The language is stored before the hint is refreshed from the new repository.
        translatableHandler.updateLanguage(component.getLanguage());
        onTranslationChanged(component);
    }

    @Override
    public void onTranslationChanged(@NonNull TranslationRepository component) {
        if (hintResId != 0) {
            final CharSequence hint = getHint();
            final String translation = component.getTranslation(hintResId);
            // For example, if the hint already equals the translation, setHint is skipped and the
            // layout is not updated again.
            if (!JavaUtils.isEqual(hint, translation)) {
                setHint(translation);
            }
        }
    }
}

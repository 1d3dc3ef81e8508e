/*
 * Checked text view with a font taken from attributes, translated text and branding colors. Setup
 * builds the translation updater and handler, applies the font, and runs one translation pass with
 * the default repository. It then initializes branding from the same styleable. Attaching
 * registers the branding component and notifies the translation handler, and detaching reverses
 * both. Branding callbacks write colors straight onto the view and keep no copy of them, so
 * nothing here restores the look the view had before branding.
 */
package com.galderel.android.widgets.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.DefaultTranslatableHandler;
import com.galderel.android.components.translation.views.Translatable;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.coresuitemobile.R;

public class CustomFontCheckedTextView extends AppCompatCheckedTextView implements Translatable, BrandingViewComponent.BrandingStyleableView {

    /**
     * Created by a field initializer, so it is still null while the super constructor runs.
     */
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    @Nullable
    private TranslatableViewUpdater viewUpdater;
    @Nullable
    private DefaultTranslatableHandler translatableHandler;

    public CustomFontCheckedTextView(Context context) {
        super(context);
        setup(context, null);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    private void setup(@NonNull Context context, @Nullable AttributeSet attrs) {
        StylableInfo stylableInfo = new StylableInfo(attrs, R.styleable.CustomFontCheckedTextView, 4, 3);
        // Must exist before onTranslationChanged below, which dereferences viewUpdater.
        this.viewUpdater = new TranslatableViewUpdater(stylableInfo);
        this.translatableHandler = new DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage());

        setCustomFont(context, attrs);
        onTranslationChanged(TranslationComponent.getDefault());
        // Branding reads the styled attributes of this view's own styleable, once font and text
        // are already in place.
        brandingViewComponent.init(context.obtainStyledAttributes(attrs, R.styleable.CustomFontCheckedTextView), 5, 1, 0);
    }

    private void setCustomFont(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        FontCache.applyFromAttrs(ctx, attrs, this, R.styleable.CustomFontCheckedTextView, 2, com.sap.fsm.R.style.CheckedTextViewStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each register here is paired with an unregister on detach, which keeps branding
        // registration matched to attachment.
        brandingViewComponent.register();
        translatableHandler.onVisible(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        brandingViewComponent.unregister();
        translatableHandler.onHidden();
    }

    @Override
    public void onTranslationChanged(@NonNull TranslationRepository component) {
        viewUpdater.executeUpdateOn(this, component);
    }

    @Override
    public void updateTranslationComponent(@NonNull TranslationRepository component) {
        translatableHandler.updateLanguage(component.getLanguage());
        // The language is stored before the text is refreshed from the new repository.
        onTranslationChanged(component);
    }

    @Override
    public void onBrandingChanged(@NonNull BrandingViewComponent view, @ColorInt int color,
                                  @NonNull BrandingType type) {
        switch (type) {
            case TEXT:
            case TINT_TEXT:
                // TEXT and TINT_TEXT are handled the same way and set the plain text color.
                setTextColor(color);
                break;
            case BACKGROUND:
                setBackgroundColor(color);
                break;
            case TINT_BACKGROUND:
                // A single-color list, so the tint is the same in every state.
                setBackgroundTintList(ColorStateList.valueOf(color));
                break;
        }

        // Any type not listed changes nothing but still triggers a redraw.
        invalidate();
    }
}

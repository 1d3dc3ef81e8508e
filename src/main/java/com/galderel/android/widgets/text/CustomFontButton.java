/*
 * Button that takes its font from XML attributes, fills its text from a translation repository and
 * recolors itself from branding callbacks. Every constructor hands off to setup after the super
 * constructor. Setup builds the translation updater and handler before the first translation pass,
 * then initializes branding and takes two color snapshots. Attaching registers with the branding
 * component and notifies the translation handler, and detaching reverses both. Branding callbacks
 * keep one snapshot current, and setEnabled switches between that snapshot and the one taken at
 * setup.
 */
package com.galderel.android.widgets.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.DefaultTranslatableHandler;
import com.galderel.android.components.translation.views.Translatable;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.coresuitemobile.R;

public class CustomFontButton extends AppCompatButton implements Translatable, BrandingViewComponent.BrandingStyleableView {

    /**
     * Field initializers run only after the super constructor returns, which is why setEnabled
     * checks this field for null.
     */
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    @Nullable
    private TranslatableViewUpdater viewUpdater;
    @Nullable
    private DefaultTranslatableHandler translatableHandler;

    /**
     * Colors as they stood at the end of setup; reapplied whenever the button is disabled.
     */
    private TextColors originalColors;
    /**
     * Starts as a separate copy of the same colors, and each branding callback then writes the
     * newly applied value into it so that enabling can restore the branded look.
     */
    private TextColors brandingColors;

    public CustomFontButton(Context context) {
        super(context);
        setup(context, null);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // may be called from the super constructor before the field is initialized
        if (brandingViewComponent != null) {
            // Disabling clears the branding flag, but enabling keeps whatever the flag already
            // was, so it is not switched back on here.
            brandingViewComponent.setUseBranding(brandingViewComponent.getUseBranding() && enabled);
            // For example, after a BACKGROUND callback sets red, disabling puts back the setup
            // background and enabling puts the red back.
            setColors(enabled ? brandingColors : originalColors);
        }
        super.setEnabled(enabled);
    }

    private void setCustomFont(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        FontCache.applyFromAttrs(ctx, attrs, this, R.styleable.CustomFontButton, 2, com.sap.fsm.R.style.ButtonStyle);
    }

    private void setup(@NonNull Context context, @Nullable AttributeSet attrs) {
        StylableInfo stylableInfo = new StylableInfo(attrs, R.styleable.CustomFontButton, 4, 3);
        // Must be created before onTranslationChanged below, which dereferences viewUpdater.
        this.viewUpdater = new TranslatableViewUpdater(stylableInfo);
        this.translatableHandler = new DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage());

        setCustomFont(context, attrs);
        onTranslationChanged(TranslationComponent.getDefault());

        // Branding is initialized after font and text so that the snapshots below capture the
        // colors after all of these steps.
        brandingViewComponent.init(context.obtainStyledAttributes(attrs, R.styleable.CustomFontButton), 5, 1, 0);
        originalColors = getCurrentColors();
        brandingColors = getCurrentColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        brandingViewComponent.register();
        // Each register here is paired with an unregister in onDetachedFromWindow, which keeps
        // registration matched to attachment.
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
        // The language is stored in the handler before the text is rewritten from the new
        // repository.
        translatableHandler.updateLanguage(component.getLanguage());
        onTranslationChanged(component);
    }

    @Override
    public void onBrandingChanged(@NonNull BrandingViewComponent view, @ColorInt int color, @NonNull BrandingType type) {
        switch (type) {
            case TEXT:
            case TINT_TEXT:
                setTextColor(color);
                // Read back from the view rather than built from color, so the stored list matches
                // what setTextColor produced.
                brandingColors.setTextColor(getTextColors());
                break;
            case BACKGROUND:
                setBackgroundColor(color);
                brandingColors.setBackground(getBackground());
                break;
            case TINT_BACKGROUND:
                // valueOf gives a list that uses this one color for every state.
                setBackgroundTintList(ColorStateList.valueOf(color));
                brandingColors.setTintList(getBackgroundTintList());
                break;
        }

        // Any type not listed changes no colors, but the view is still invalidated.
        invalidate();
    }

    /**
     * Overwrites the text color, the background and the tint together, so a snapshot replaces
     * everything that branding changed.
     */
    private void setColors(@NonNull final TextColors textColors) {
        setTextColor(textColors.getTextColor());
        setBackground(textColors.getBackground());
        setBackgroundTintList(textColors.getTintList());
    }

    private TextColors getCurrentColors() {
        // Returns a new object on each call, so the two snapshots made in setup can diverge.
        return new TextColors(getTextColors(), getBackground(), getBackgroundTintList());
    }
}

/*
 * Sets a TextView's text and hint from the string resources named in its layout attributes,
 * passing them through a TranslationRepository at run time. The StylableInfo given at construction
 * tells it where those attributes are. Each executeUpdateOn call reads the attributes again, so it
 * can be repeated to re-translate a view. In the layout preview, the raw resource strings are used
 * instead.
 */
package com.galderel.android.widgets.text;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.TranslationRepository;

import junit.framework.Assert;

final class TranslatableViewUpdater {
    /**
     * getResourceId returns this when an attribute is missing; real resource ids are positive, so
     * the greater-than-zero checks below exclude it.
     */
    static final int INVALID_RESOURCE_ID = 0;

    private final StylableInfo styleInfo;

    TranslatableViewUpdater(@NonNull StylableInfo info) {
        styleInfo = info;
    }

    void executeUpdateOn(@NonNull TextView textView, @Nullable TranslationRepository translationRepository) {
        // Fails with an AssertionFailedError at run time, regardless of the NonNull annotation.
        Assert.assertNotNull("Translation update may only be carried out on non-null TextViews", textView);

        if (null == translationRepository) {
            // A null repository falls back to the application-wide translation component.
            translationRepository = GalderelApplication.getTranslationComponent();
        }

        TypedArray stylableAttributes = textView.getContext().obtainStyledAttributes(
                styleInfo.getAttributeSet(),
                styleInfo.getStylableResources());

        // "INVALID_RESOURCE_ID == x" is never true for valid arguments
        @StringRes int textResource = stylableAttributes.getResourceId(styleInfo.getTextStylable(), INVALID_RESOURCE_ID);
        @StringRes int hintResource = stylableAttributes.getResourceId(styleInfo.getHintStylable(), INVALID_RESOURCE_ID);

        // android views do not support dynamic translation - hide this functionality from the layout preview
        if (textView.isInEditMode()) {
            // replace non-empty text with a default string, else do nothing
            if (textResource > 0) {
                textView.setText(textResource);
            }
            if (hintResource > 0) {
                textView.setHint(hintResource);
            }
        } else {
            // translate text as well as hint
            if (textResource > 0) {
                        // An empty argument array means the translation gets no format arguments.
                        textView.setText(translationRepository.getTranslation(textResource, new Object[]{}));
            }
            if (hintResource > 0) {
                CharSequence currentHint = textView.getHint();
                String newHint = translationRepository.getTranslation(hintResource, new Object[]{});
                // Skips setHint when the translation equals the current hint, as on a second call
                // with an unchanged repository.
                if (!TextUtils.equals(currentHint, newHint)) {
                    textView.setHint(newHint);
                }
            }

            // In key display mode, all-caps styling is turned off so keys show exactly as written.
            if (translationRepository.isShowKeysInsteadOfValues()) {
                textView.setAllCaps(false);
            }
        }
        // Reached on both the preview and run-time branches, so the TypedArray is always recycled.
        stylableAttributes.recycle();
    }
}

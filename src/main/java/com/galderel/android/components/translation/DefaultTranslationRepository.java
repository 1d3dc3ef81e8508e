/*
 * Resolves translations from the app's Android string resources, reached through the
 * configuration's Resources, and formats them with the given params. Both getTranslation overloads
 * end in resolveToTranslation by resource id. That method memoizes each successfully read string
 * per id in a TranslationCache; string ids are first mapped to resource ids by name.
 */
package com.galderel.android.components.translation;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;

import utilities.Trace;

final class DefaultTranslationRepository extends TranslationRepository {
    private static final String TAG = "DefaultTranslationRepository";

    private final TranslationCache<Integer, String> cache;

    DefaultTranslationRepository(@NonNull TranslationConfiguration configuration) {
        super(configuration);
        cache = new TranslationCache<>();
    }

    @NonNull
    @Override
    public String getTranslation(@Nullable String translationId, Object... params) {
        String translation = resolveToTranslation(translationId);
        translation = JavaUtils.formatStringSafely(translation, params);
        return translation;
    }

    @NonNull
    @Override
    public String getTranslation(@StringRes int translationId, boolean uppercase, Object... params) {
        String translation = JavaUtils.formatStringSafely(resolveToTranslation(translationId), params);
        if (uppercase) {
            // toUpperCase without an argument uses the default locale.
            translation = translation.toUpperCase();
        }
        return translation;
    }

    @Override
    public void onDiscard() {
        super.onDiscard();
        cache.clear();
    }

    @NonNull
    private String resolveToTranslation(@Nullable String translationId) {
        // A resource id of 0 is answered with empty by the overload below.
        @StringRes int stringResId = AndroidUtils.getStringResId(translationId, getConfiguration().getResources());
        return resolveToTranslation(stringResId);
    }

    @NonNull
    private String resolveToTranslation(@StringRes int translationId) {
        String translation = "";
        // Zero is never a valid resource id and gives empty. A NotFoundException is logged but not
        // cached, so that id is read from the resources again on each later call.
        if (translationId != 0) {
            if (cache.isCached(translationId)) {
                translation = cache.getCached(translationId);
            } else {
                try {
                    translation = getConfiguration().getResources().getString(translationId);
                    cache.add(translationId, translation);
                } catch (Resources.NotFoundException e) {
                    Trace.e(TAG, String.format("can't resolve string with resource Id: %d", translationId), e);
                }
            }
        }
        return translation;
    }
}

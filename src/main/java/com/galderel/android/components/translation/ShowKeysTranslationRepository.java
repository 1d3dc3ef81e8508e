/*
 * Answers with translation keys instead of texts. A string id is returned as is, with null or
 * blank becoming empty, and a resource id is answered with its resource entry name, memoized per
 * id. Format params and the uppercase flag don't change the result.
 */
package com.galderel.android.components.translation;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.extensions.StringExtensions;

class ShowKeysTranslationRepository extends TranslationRepository {

    private final TranslationCache<Integer, String> cache;

    ShowKeysTranslationRepository(@NonNull TranslationConfiguration configuration) {
        super(configuration);
        cache = new TranslationCache<>();
    }

    @NonNull
    @Override
    public String getTranslation(@Nullable String translationId, Object... params) {
        return StringExtensions.isNullOrBlank(translationId) ? "" : translationId;
    }

    @NonNull
    @Override
    public String getTranslation(@StringRes int translationId, boolean uppercase, Object... params) {
        String translation = "";

        // Id 0, and ids whose entry name can't be found, yield empty. A failed lookup isn't
        // cached, so it is retried on later calls.
        if (translationId != 0) {
            if (cache.isCached(translationId)) {
                translation = cache.getCached(translationId);
            } else {
                Resources resources = getConfiguration().getResources();
                try {
                    translation = resources.getResourceEntryName(translationId);
                    cache.add(translationId, translation);
                } catch (Resources.NotFoundException ignored) {
                }
            }
        }
        return translation;
    }

    @Override
    public void onDiscard() {
        super.onDiscard();
        cache.clear();
    }
}

/*
 * Callback contract for translation work: a listener registers and unregisters TranslationTask
 * instances and receives the loaded key-to-value translation map.
 */
package com.galderel.android.components.translation;

import androidx.annotation.NonNull;

import java.util.Map;

public interface TranslationTaskListener {

    void register(@NonNull TranslationTask translationTask);

    void unregister(@NonNull TranslationTask translationTask);

    /**
     * Handles the result of a translation operation.
     */
    void onTranslationsLoaded(@NonNull Map<String, String> translation);

}

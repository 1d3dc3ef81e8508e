package com.galderel.android.components.translation.views;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.TranslationRepository;

public interface Translatable {
    /**
     * Called only while the view is visible and the event matches its language.
     */
    void onTranslationChanged(@NonNull TranslationRepository component);

    /**
     * Sets the used translation component for calling the onTranslationChanged method.
     *
     * @param component the translation component used for supplying the translation data.
     */
    void updateTranslationComponent(@NonNull TranslationRepository component);
}

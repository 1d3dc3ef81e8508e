/*
 * Event-bus message for a finished cloud load, carrying the loaded language and the component id
 * so each TranslationComponent reacts only to its own loads.
 */
package com.galderel.android.components.translation;

import androidx.annotation.NonNull;

final class OnTranslationLoadedEvent {
    private final String language;
    private final int translationComponentId;

    OnTranslationLoadedEvent(@NonNull String language, int translationComponentId) {
        this.language = language;
        this.translationComponentId = translationComponentId;
    }

    @NonNull
    public String getLanguage() {
        return language;
    }

    int getTranslationComponentId() {
        return translationComponentId;
    }
}

/*
 * Immutable event holding the translation component whose translations changed, so that receivers
 * can test whether it matches their own repository and language.
 */
package com.galderel.android.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;

/**
 * Event carrying the {@link TranslationComponent} whose translations changed.
 */
public final class TranslationsChangedEvent {

    @NonNull
    private final TranslationComponent component;

    public TranslationsChangedEvent(@NonNull TranslationComponent component) {
        this.component = component;
    }

    /**
     * Both checks must pass: the component id must match the given repository, which may be null,
     * and the component language must match the given one.
     */
    public final boolean isSameTranslationComponentAndLanguage(@Nullable TranslationRepository translationRepository, @NonNull String language) {
        return component.isSameId(translationRepository) && component.isSameLanguage(language);
    }

    public TranslationComponent getTranslationComponent() {
        return component;
    }
}

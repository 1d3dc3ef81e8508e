package com.galderel.android.components.translation;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import junit.framework.Assert;

/**
 * A repository to handle localization/translations.
 */
public abstract class TranslationRepository {
    /**
     * Set to null by onDiscard, so the getters and isSameLanguage throw a NullPointerException if
     * they are called after a discard.
     */
    private TranslationConfiguration configuration;

    @NonNull
    protected TranslationConfiguration getConfiguration() {
        return configuration;
    }

    TranslationRepository(@NonNull TranslationConfiguration configuration) {
        // Fails at once on null, which the annotation alone does not enforce at runtime.
        Assert.assertNotNull("TranslationConfiguration when creating TranslationRepository must not be null", configuration);
        this.configuration = configuration;
    }

    /**
     * Get the language specific value of the given resource id string, formatted with the given arguments.
     */
    @NonNull
    public String getTranslation(@StringRes int langId, Object... arguments) {
        // This overload always passes false for showKeysCharacters.
        return getTranslation(langId, false, arguments);
    }

    /**
     * Get the language specific value of the given resource id string, formatted with the given arguments.
     */
    @NonNull
    public abstract String getTranslation(@StringRes int langId, boolean showKeysCharacters, Object... arguments);

    /**
     * Get the language specific value of the given key, formatted with the given arguments.
     */
    @NonNull
    public abstract String getTranslation(@Nullable String key, Object... arguments);

    @CallSuper
    public void onDiscard() {
        configuration = null;
    }

    public boolean isSameLanguage(@NonNull String language) {
        return language.equals(configuration.getLanguage());
    }

    public String getLanguage() {
        return configuration.getLanguage();
    }

    int getId() {
        // The base id is always 0; subclasses may override it.
        return 0;
    }

    public boolean isShowKeysInsteadOfValues() {
        return false;
    }
}

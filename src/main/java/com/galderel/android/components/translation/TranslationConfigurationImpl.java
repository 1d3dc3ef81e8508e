package com.galderel.android.components.translation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.LocaleUtils;
import com.galderel.extensions.LocaleExtensions;

import java.util.Locale;

/**
 * A container of information regarding language configuration
 */
final class TranslationConfigurationImpl implements TranslationConfiguration {

    private final String language;
    private final boolean isDefaultLanguage;
    private final Resources resources;
    private final int translationComponentId;

    /**
     * Retrieves translated resources. Retrieves it by calling {@link Context#createConfigurationContext(Configuration)}
     * to create a (temporary) context using the provided {@code language}.
     *
     * @param language the language for the configuration.
     * @param context where the {@link Resources} should be retrieved from with the desired {@code language} resource.
     * @param translationComponentId the id of the translation component
     */
    TranslationConfigurationImpl(@NonNull String language, @NonNull Context context, int translationComponentId) {
        this.translationComponentId = translationComponentId;
        this.language = language;
        // Computed before the resources, because a language equal to the device default reuses the
        // context's own resources instead of building a configuration context.
        this.isDefaultLanguage = isSameAsDefaultLanguage(language);
        this.resources = createResourcesForLanguage(context, language, isDefaultLanguage);
    }

    /**
     * Checks if the given {@code language} is the same with the system default language
     *
     * @param language to be checked
     * @return true if the given {@code language} is the same as the system default language.
     */
    private static boolean isSameAsDefaultLanguage(@NonNull String language) {
        String defaultLanguage = getDefaultLanguage();
        return JavaUtils.isEqual(defaultLanguage, language);
    }

    /**
     * @return the language of the current device locale; for Chinese ({@code zh}) the country is appended
     * ({@code zh_<country>}) unless the country equals {@code zh}.
     */
    @NonNull
    static String getDefaultLanguage() {
        Locale defaultLocale = AndroidUtils.getCurrentLocale();
        String defaultLanguage = defaultLocale.getLanguage();
        // Chinese is told apart by country, e.g. language zh with country TW gives "zh_TW", while
        // plain zh gives "zh". Other languages return only the language code.
        if ("zh".equalsIgnoreCase(defaultLanguage) && !"zh".equalsIgnoreCase(defaultLocale.getCountry())) {
            defaultLanguage = defaultLanguage + "_" + defaultLocale.getCountry();
        }
        return defaultLanguage;
    }

    /**
     * It's a format that we use instead of {@link Locale#toLanguageTag()} which use "hyphen" instead of "underscore" for readability.
     *
     * @return the language tag of the default locale with underscores as separators.
     */
    @NonNull
    static String getDefaultLanguageTag() {
        final Locale locale = LocaleExtensions.getLocale(true);
        final String languageTag = locale.toLanguageTag();
        // Locale tags use hyphens, e.g. "en-US" becomes "en_US"; every hyphen is replaced, not
        // only the first one.
        return languageTag.replace("-", "_");
    }

    private static Resources createResourcesForLanguage(@NonNull Context context, @NonNull CharSequence language,
                                                        boolean isDefaultLanguage) {
        final Resources getResources = context.getResources();
        if (isDefaultLanguage) {
            // The default language needs no new context, so the caller's resources are shared as
            // they are.
            return getResources;
        } else {

            // get a new configuration based from the original
            final Configuration translatedConfig = new Configuration(getResources.getConfiguration());
            translatedConfig.setLocale(LocaleUtils.getLocaleFromLanguageTag(language));

            // The created context is used only to obtain its resources; other configuration values
            // stay as they were in the original.
            final Context translatedContext = context.createConfigurationContext(translatedConfig);

            return translatedContext.getResources();
        }
    }

    @NonNull
    @Override
    public Resources getResources() {
        return this.resources;
    }

    @NonNull
    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public boolean usesSystemDefaultLanguage() {
        return isDefaultLanguage;
    }

    @Override
    public int getTranslationComponentId() {
        return translationComponentId;
    }

}

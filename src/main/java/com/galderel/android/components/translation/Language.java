package com.galderel.android.components.translation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.LocaleUtils;
import com.galderel.extensions.StringExtensions;

import utilities.Trace;

/**
 * Static entry points for translating resource IDs, translation keys and per-language
 * dictionaries.
 */
public final class Language {
    private static final String TAG = "Language";

    private Language() { /*Private on purpose*/ }

    /**
     * @param resId  ID of string resource to be translated
     * @param params Optional format arguments, see {@link String#format(String, Object...)}
     * @return retrieve the translation, might differ depending on the selected language.
     */
    @Nullable
    public static String trans(@StringRes int resId, Object... params) {
        return trans(GalderelApplication.getTranslationComponent(), resId, params);
    }

    /**
     * @param resId  ID of string resource to be translated and uppercase
     * @param params Optional format arguments, see {@link String#format(String, Object...)}
     * @return retrieve the translation in upper case, might differ depending on the selected language.
     */
    @Nullable
    public static String transUpper(@StringRes int resId, Object... params) {
        return trans(GalderelApplication.getTranslationComponent(), resId, true, params);
    }

    @Nullable
    public static String trans(@NonNull TranslationRepository repository, @StringRes int resId, boolean uppercase, Object... params) {
        // Returns null for resource ID 0 instead of asking the repository.
        return isValidStringResource(resId) ? repository.getTranslation(resId, uppercase, params) : null;
    }

    @Nullable
    public static String trans(@NonNull TranslationRepository repository, @StringRes int resId, Object... params) {
        return trans(repository, resId, false, params);
    }

    @Nullable
    public static String trans(@Nullable String rozetteId) {
        final TranslationRepository translationRepository = GalderelApplication.getTranslationComponent();
        return trans(translationRepository, rozetteId);
    }

    /**
     * Falls back to the application's translation component if no repository is given.
     */
    @Nullable
    public static String trans(@Nullable TranslationRepository translationRepository, @Nullable String rozetteId) {
        if (translationRepository == null) {
            translationRepository = GalderelApplication.getTranslationComponent();
        }
        // Passing an empty array avoids a null varargs argument reaching the formatter.
        return translationRepository.getTranslation(rozetteId, new Object[0]);
    }

    public static String translateCustomerInformation(@Nullable String stringId) {
        // Looks up a resource named with the prefix, e.g. "Orders" becomes "SyncObjectKPI_Orders";
        // without one the input is returned as is.
        int resId = AndroidUtils.getStringResId("SyncObjectKPI_" + stringId);
        if (resId != 0) {
            return trans(resId);
        }

        return stringId;
    }

    /**
     * Resolves the display name of the language for the given language tag in the current locale.
     *
     * @param languageTag String
     * @return the language name, or the language tag itself if no name could be obtained
     */
    @NonNull
    public static String getLanguageNameByCode(@NonNull String languageTag) {
        String localizedLanguageName = null;
        try {
            // retrieve-Language-From-LanguageTag-And-Show-In-Current-Language
            localizedLanguageName = LocaleUtils.getLocaleFromLanguageTag(languageTag).getDisplayName(AndroidUtils.getCurrentLocale());
        } catch (RuntimeException e) {
            Trace.e(TAG, "Couldn't obtain the language name for: " + languageTag, e);
        }

        // An empty display name also falls back to the tag.
        return JavaUtils.isNullOrEmptyString(localizedLanguageName) ? languageTag : localizedLanguageName;
    }

    /**
     * This method will search for a translation for the current application language
     *
     * @param dictionary The dictionary object that holds the translations
     * @param fallback   A fallback value in case the translation could not be found
     * @return The given dictionary's value that matches the current application language
     */
    @Nullable
    @WorkerThread
    public static String trans(@Nullable DTODictionary dictionary, @Nullable String fallback) {
        return trans(dictionary == null ? null : dictionary.getEntries(), fallback);
    }

    /**
     * This method will search for a translation for the current application language
     *
     * @param dictionaries The list holds the translations
     * @param fallback     A fallback value in case the translation could not be found
     * @return The given dictionary's value that matches the current application language
     */
    @Nullable
    @WorkerThread
    public static String trans(@Nullable ILazyLoadingDtoList<? extends KeyValueHolder> dictionaries, @Nullable String fallback) {
        return trans(dictionaries, fallback, null);
    }

    /**
     * This method will search for a translation for the given language
     *
     * @param dictionary The dictionary object that holds the translations
     * @param fallback   A fallback value in case the translation could not be found
     * @param language   The language to filter the translation for
     * @return The given dictionary's value that matches the given language
     */
    @Nullable
    @WorkerThread
    public static String trans(@Nullable DTODictionary dictionary, @Nullable String fallback, @Nullable String language) {
        return trans(dictionary == null ? null : dictionary.getEntries(), fallback, language);
    }

    /**
     * This method will search for a translation for the given language
     *
     * @param dictionaries The list holds the translations
     * @param fallback     A fallback value in case the translation could not be found
     * @param language     The language to filter the translation for
     * @return The given dictionary's value that matches the given language
     */
    @Nullable
    @WorkerThread
    public static String trans(@Nullable ILazyLoadingDtoList<? extends KeyValueHolder> dictionaries, @Nullable String fallback,
                               @Nullable String language) {
        String translation = TranslationComponent.getTranslation(dictionaries, language);
        // An empty translation counts as missing, so the fallback is returned.
        if (StringExtensions.isNotNullNorEmpty(translation)) {
            return translation;
        } else {
            return fallback;
        }
    }

    /**
     * Resource ID 0 is treated as "no resource".
     */
    public static boolean isValidStringResource(@StringRes int resId) {
        return resId != 0;
    }
}

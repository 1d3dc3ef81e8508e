package com.galderel.android.components.translation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.keyDisplay.TranslationKeyDisplay;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary;
import com.galderel.android.event.TranslationsChangedEvent;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.extensions.StringExtensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

/**
 * Component providing the translation for an ID on demand, delegating to the cloud, the local resource
 * and the show-keys repositories.
 */
public final class TranslationComponent extends TranslationRepository {
    private static final String TAG = "TranslationComponent";
    /**
     * Chinese regional tags; createLanguageTags maps each to a preference order for dictionary
     * lookup.
     */
    static final String ZH_MO_LANGUAGE = "zh_mo";
    static final String ZH_SG_LANGUAGE = "zh_sg";
    static final String ZH_TW_LANGUAGE = "zh_tw";
    static final String ZH_HK_LANGUAGE = "zh_hk";
    static final String ZH_CN_LANGUAGE = "zh_cn";
    public static final String ZH_LANGUAGE = "zh";

    private final TranslationRepository showKeysRepository;
    private final TranslationRepository localRepository;
    private final TranslationRepository cloudRepository;
    private final OnTranslationSettingChanged onTranslationSettingChanged;

    /**
     * Static counter giving each instance a distinct ID, used to match load events to their owner;
     * it is not thread-safe.
     */
    private static int translationComponentCount = 0;
    private boolean showKeysInsteadOfValues;
    private final int id;

    private TranslationComponent(boolean showKeysInsteadOfValues, @NonNull String language, @NonNull Context context) {
        // Pre-increment makes IDs start at 1.
        super(new TranslationConfigurationImpl(language, context, ++translationComponentCount));
        this.id = getConfiguration().getTranslationComponentId();
        // The key display setup is global and follows the most recently created or updated
        // component.
        TranslationKeyDisplay.INSTANCE.setup(showKeysInsteadOfValues);
        this.showKeysInsteadOfValues = showKeysInsteadOfValues;
        this.onTranslationSettingChanged = new OnTranslationSettingChanged();
        this.cloudRepository = new CloudTranslationRepository(getConfiguration());
        this.localRepository = new DefaultTranslationRepository(getConfiguration());
        this.showKeysRepository = new ShowKeysTranslationRepository(getConfiguration());

        // Both subscriptions are undone in onDiscard; skipping that leaks the component.
        NotificationCenter.subscribe(onTranslationSettingChanged, NotificationCenter.Notification.TranslationsSettingsChanged);
        EventBusUtils.registerEventBus(this);

        Trace.i(TAG, String.format("Created instance with showKeysInsteadOfValues=%s and language=%s", showKeysInsteadOfValues, language));
    }

    public static TranslationComponent newInstance(@Nullable String language, @NonNull Context context) {
        // A null or empty language falls back to the configured default.
        if (JavaUtils.isNullOrEmptyString(language)) {
            language = TranslationConfigurationImpl.getDefaultLanguage();
        }
        return new TranslationComponent(isShowKeysInsteadOfValueSetting(), language, context);
    }

    public static TranslationComponent newInstance() {
        return newInstance(TranslationConfigurationImpl.getDefaultLanguage(), GalderelApplication.mContext);
    }

    private static boolean isShowKeysInsteadOfValueSetting() {
        return SharedPrefHandler.getDefault().getBoolean("shouldUseResourceNameForTranslations", false);
    }

    @NonNull
    @Override
    public String getTranslation(@Nullable String translationId, Object... params) {
        String trans;
        // In show-keys mode the cloud and local sources are bypassed entirely.
        if (showKeysInsteadOfValues) {
            trans = showKeysRepository.getTranslation(translationId, params);
        } else {
            trans = cloudRepository.getTranslation(translationId, params);
            // Cloud wins; an empty cloud result, including one returned while a load starts, falls
            // back to bundled resources.
            if (trans.isEmpty()) {
                trans = localRepository.getTranslation(translationId, params);
            }
        }
        return trans;
    }

    @NonNull
    @Override
    public String getTranslation(@StringRes int translationId, boolean uppercase, Object... params) {
        String trans;

        if (showKeysInsteadOfValues) {
            // The show-keys path skips uppercasing so keys appear exactly as defined; passing
            // params here selects the non-uppercase overload.
            trans = showKeysRepository.getTranslation(translationId, params);
        } else {
            trans = cloudRepository.getTranslation(translationId, params);
            if (trans.isEmpty()) {
                trans = localRepository.getTranslation(translationId, params);
            }
            if (uppercase) {
                // Uppercasing is applied after fallback so both sources are treated alike.
                trans = StringExtensions.toUpperCase(trans, true);
            }
        }
        return trans;
    }

    @Override
    public void onDiscard() {
        super.onDiscard();

        // Each delegate is discarded so its cache and subscriptions are released.
        localRepository.onDiscard();
        cloudRepository.onDiscard();
        showKeysRepository.onDiscard();

        NotificationCenter.unsubscribe(onTranslationSettingChanged);
        EventBusUtils.unregisterEventBus(this);
    }

    @Subscribe
    public void onTranslationsLoaded(OnTranslationLoadedEvent event) {
        // check if it's our event, not some other instance's.
        if (event.getTranslationComponentId() == id && isSameLanguage(event.getLanguage())) {
            Trace.i(TAG, "onTranslationsLoaded, propagating update translations via TranslationsChangedEvent");
            EventBusUtils.post(new TranslationsChangedEvent(this));
        }
    }

    @NonNull
    public static TranslationRepository getDefault() {
        return GalderelApplication.getTranslationComponent();
    }

    @NonNull
    public static String getDefaultLanguage() {
        return getDefault().getLanguage();
    }

    private static boolean isSameLanguage(@NonNull String event, @NonNull String currentLanguage) {
        // True when currentLanguage begins with the first argument, e.g. "en" matches "en_us", but
        // not the reverse.
        return currentLanguage.startsWith(event);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isShowKeysInsteadOfValues() {
        return showKeysInsteadOfValues;
    }

    public boolean isSameId(@Nullable TranslationRepository translationRepository) {
        return translationRepository != null && translationRepository.getId() == this.id;
    }

    @Nullable
    public static String getTranslation(@Nullable DTODictionary dictionary) {
        return getTranslation(dictionary == null ? null : dictionary.getEntries());
    }

    /**
     * Resolving the translation for a dictionary of values. This method will return the translation in the current
     * application language
     *
     * @param entries The entries which contain a translation for a given language
     * @return The translated text or {@code null} if there was no translation available.
     */
    @Nullable
    public static String getTranslation(@Nullable ILazyLoadingDtoList<? extends KeyValueHolder> entries) {
        return getTranslation(entries, null);
    }

    /**
     * Resolving the translation for a dictionary of values. This method will return the translation in the given
     * language
     *
     * @param entries  The entries which contain a translation for a given language
     * @param language The language to retrieve the translation for. If empty the current app language will be used
     * @return The translated text or {@code null} if there was no translation available for the given language.
     */
    @Nullable
    public static String getTranslation(@Nullable ILazyLoadingDtoList<? extends KeyValueHolder> entries, @Nullable String language) {
        // Unwraps the lazy list, which may yield null; null and empty lists give a null
        // translation.
        return getTranslation(LazyLoadingDtoListImplKt.getListOrNull(entries), language);
    }

    public static String getTranslation(@Nullable DTODictionary dictionary, @Nullable String language) {
        return getTranslation(dictionary == null ? null : dictionary.getEntries(), language);
    }

    /**
     * Resolving the translation for a dictionary of values. This method will return the translation in the given
     * language, or in the current application language if none is given
     *
     * @param entries The entries which contain a translation for a given language
     * @return The translated text or {@code null} if there was no translation available.
     */
    @Nullable
    public static String getTranslation(@Nullable List<? extends KeyValueHolder> entries, @Nullable String language) {
        String translation = null;
        if (JavaUtils.isNotEmpty(entries)) {
            if (StringExtensions.isNullOrBlank(language)) {
                // A blank language means the current app language.
                language = getDefaultLanguage();
            }

            // we create a list of languageTags which are preferred for translation resolving.
            // The first appearing will be returned
            List<String> languageTags = createLanguageTags(language);
            // try to find a translation for each languageTag starting from the highest preference
            for (String languageTag : languageTags) { //NOSONAR
                // Tags are tried in preference order; within a tag the first entry whose key
                // matches case-insensitively wins.
                int size = entries.size();
                for (int idx = 0; idx < size; idx++) {
                    KeyValueHolder entry = entries.get(idx);
                    if (entry != null && entry.hasValidKeyAndValue() && entry.getKey().equalsIgnoreCase(languageTag)) {
                        translation = entry.getValue();
                        break;
                    }
                }
                // if valid translation is found break and return
                if (StringExtensions.isNotNullNorEmpty(translation)) {
                    break;
                }
            }
        }

        return translation;
    }

    @NonNull
    public static List<String> createLanguageTags(@NonNull String language) {
        // Lowercased so "ZH_TW" and "zh_tw" hit the same case.
        String tmpLang = StringExtensions.toLowerCase(language, false);
        String[] languageTags;
        switch (tmpLang) {
            // Mainland, Macau and Singapore use simplified script, so they fall back to zh_cn then
            // zh.
            case ZH_CN_LANGUAGE:
            case ZH_MO_LANGUAGE:
            case ZH_SG_LANGUAGE:
                languageTags = new String[]{ZH_CN_LANGUAGE, ZH_LANGUAGE};
                break;
            case ZH_HK_LANGUAGE:
                // Hong Kong and Taiwan use traditional script, so each falls back to the other
                // before generic zh.
                languageTags = new String[]{ZH_HK_LANGUAGE, ZH_TW_LANGUAGE, ZH_LANGUAGE};
                break;
            case ZH_TW_LANGUAGE:
                languageTags = new String[]{ZH_TW_LANGUAGE, ZH_HK_LANGUAGE, ZH_LANGUAGE};
                break;
            default:
                String fallbackLanguage = TranslationConfigurationImpl.getDefaultLanguageTag();
                // If the default tag starts with the language, e.g. "en" with default "en_us", the
                // more specific default is tried second; otherwise only the language itself is
                // tried.
                if (isSameLanguage(language, fallbackLanguage)) {
                    languageTags = new String[]{language, fallbackLanguage};
                } else {
                    return Collections.singletonList(language);
                }
        }
        return Arrays.asList(languageTags);
    }

    /**
     * Re-reads the show-keys preference whenever translation settings change so the mode switches
     * without recreating the component.
     */
    private class OnTranslationSettingChanged implements NotificationCenter.Notifiable {
        @Override
        public void notificationPosted(NotificationCenter.Notification event, @NonNull Bundle userInfo) {
            if (event == NotificationCenter.Notification.TranslationsSettingsChanged) {
                showKeysInsteadOfValues = isShowKeysInsteadOfValueSetting();
                TranslationKeyDisplay.INSTANCE.setup(showKeysInsteadOfValues);
            }
        }
    }
}

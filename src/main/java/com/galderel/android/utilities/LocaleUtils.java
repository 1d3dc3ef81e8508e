/*
 * Keeps the app's locale, its Resources configuration and its number separators in line with the
 * device locale, limited by company language settings. The device locale comes from
 * onConfigurationChanged. Once company settings arrive, a device language outside the supported
 * set is swapped for the company default, keeping the device country and variant. Logging out
 * clears those rules and returns to the device locale. Each real locale change reapplies the
 * configuration, recomputes separators and clears cached translations so they are fetched again.
 */
package com.galderel.android.utilities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.sync.bff.BffResources;
import com.galderel.extensions.StringExtensions;

import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocaleUtils implements NotificationCenter.Notifiable {

    /**
     * The locale currently applied to the app, which can differ from the device locale when a
     * company default is substituted.
     */
    private Locale locale;
    private Locale devicesLocale;
    private char groupingSeparator;
    private char decimalSeparator;
    /**
     * Null until company settings are loaded and reset to null on logout; null or empty means no
     * language restriction.
     */
    private HashSet<String> supportedLanguages;
    private String defaultLanguage;

    public LocaleUtils() {
        locale = AndroidUtils.getCurrentLocale();
        devicesLocale = AndroidUtils.getCurrentLocale(); // use to track device locale changes
        // subscribe for user-logout/settings-loaded notification
        NotificationCenter.subscribe(this, NotificationCenter.Notification.UserLoggedOut,
                NotificationCenter.Notification.CompanySettingInitialised);

        updateSeparators();
    }

    /**
     * When updateDefault is true it also sets the JVM default Locale, which affects any formatting
     * that uses Locale.getDefault(). The configuration is copied first and then applied through
     * updateConfiguration.
     */
    public static void updateConfiguration(@NonNull Resources resources, @NonNull Locale locale, boolean updateDefault) {
        if (updateDefault) {
            Locale.setDefault(locale);
        }
        final Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private void updateSeparators() {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(AndroidUtils.getCurrentLocale());
        // For example a German locale gives ',' as the decimal separator and '.' as the grouping
        // separator.
        decimalSeparator = dfs.getDecimalSeparator();
        groupingSeparator = dfs.getGroupingSeparator();
    }

    private void updateAppLanguage() {
        String localeLanguage = devicesLocale.getLanguage();
        Locale localeToUse = new Locale(localeLanguage, devicesLocale.getCountry(), devicesLocale.getVariant());

        // If we have specific supported languages and the actual locale is not among these - set the default language
        if (supportedLanguages != null && !supportedLanguages.isEmpty() && !supportedLanguages.contains(localeLanguage)
                && StringExtensions.isNotNullOrEmpty(defaultLanguage)) {
            // Example: device de_AT, supported {en, fr}, default "en" gives en_AT; with no default
            // set, the device locale is used unchanged.
            localeToUse = new Locale(defaultLanguage, devicesLocale.getCountry(), devicesLocale.getVariant());
        }

        // Reapplies when the chosen locale differs from the applied one, or when the device
        // language differs from the applied language.
        if (!localeToUse.equals(locale) || !localeLanguage.equals(locale.getLanguage())) {
            locale = localeToUse;
            updateConfiguration(GalderelApplication.mContext.getResources(), locale, true);
            updateSeparators();

            // also need to reset the translations if that one was changed so they are re-fetched
            BffResources.INSTANCE.cleanTranslationPreference();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Records the new device locale first, because updateAppLanguage builds its choice from
        // it.
        devicesLocale = newConfig.locale;
        updateAppLanguage();
    }

    @Override
    public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle argument) {
        if (notification == NotificationCenter.Notification.UserLoggedOut) {
            // also - resetting the cached languages so if the previous user did not have all supported languages and the
            // next one does they would not be discarded
            supportedLanguages = null;
            defaultLanguage = null;
            // On logout the device locale is applied directly, with no company rules left to
            // filter it.
            locale = devicesLocale;
            updateConfiguration(GalderelApplication.mContext.getResources(), locale, true);
        } else if (notification == NotificationCenter.Notification.CompanySettingInitialised) {
            // Loads the company rules and recomputes right away, so a default language takes
            // effect as soon as settings are ready.
            supportedLanguages = GalderelApplication.getCompanySettings().getCompanySupportedLanguages();
            defaultLanguage = GalderelApplication.getCompanySettings().getCompanyDefaultLanguage();
            updateAppLanguage();
        }
    }

    public char getDecimalSeparator() {
        return this.decimalSeparator;
    }

    public char getGroupSeparator() {
        return this.groupingSeparator;
    }

    public String getCountry() {
        // Reports the device country; a default-language swap keeps this country, so it matches
        // the applied locale too.
        return devicesLocale.getCountry();
    }

    @NonNull
    public static Locale getLocaleFromLanguageTag(@NonNull CharSequence sequence) {
        // Turns the underscore form into hyphens, e.g. "pt_BR" into "pt-BR", because
        // forLanguageTag only accepts hyphen-separated tags.
        return Locale.forLanguageTag(Pattern.compile("_").matcher(sequence).replaceAll("-"));
    }
}

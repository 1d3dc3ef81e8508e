/*
 * A switch preference for one module code that reports whether a screen configuration exists for
 * that code. Its key is "screen_config." plus the code, and its default is the value stored under
 * that key in the app preference handler, or true when nothing is stored. An AsyncTask started in
 * the constructor disables the switch and fetches the configuration in the background. It then
 * re-enables the switch and rebuilds the summary from the result.
 */
package com.galderel.android.modules.settings;

import android.content.Context;
import android.os.AsyncTask;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOScreenConfiguration;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.CustomSwitchPreference;
import com.sap.fsm.R;

public class ScreenConfigurableModulePreference extends CustomSwitchPreference {

    private static final String SCREEN_CONFIG_KEY_PREFIX = "screen_config.";

    public static final boolean ENABLED_BY_DEFAULT = true;

    /**
     * Null until the background fetch assigns it; the summary reads null as no existing setting.
     */
    private DTOScreenConfiguration config;
    private final LoadConfigurationTask loadConfigurationTask;

    public ScreenConfigurableModulePreference(Context context, String code) {
        super(context);

        init(code);

        loadConfigurationTask = new LoadConfigurationTask();
        // Every constructed preference starts its own fetch for its code.
        loadConfigurationTask.execute(code);
    }

    private void init(String code) {
        setTitle(code);
        setKey(generateSettingKey(code));
        // For example, code "Activity" gives key "screen_config.Activity", and with nothing stored
        // there the default is true.
        setDefaultValue(
                SharedPrefHandler.getDefault().getBoolean(getKey(), ENABLED_BY_DEFAULT));
    }

    @Override
    protected void notifyChanged() {
        super.notifyChanged();

        /* by default the switch defaults to on, no matter the current status.
         * so value == false means the users has to change it.
         * in case the setting exists, its effective one is the one defined in the setting,
         * else, the default (true) */
        boolean usesDefault = true;

        // With a configuration present, the summary says custom when the switch is on and default
        // when it is off. With no configuration it says default either way.
        boolean settingExists = config != null;
        if (settingExists) {
            usesDefault = !isChecked();
        }

        // The summary is two translated lines joined by a newline: whether the setting exists,
        // then which setting is effective.
        StringBuilder settings = new StringBuilder()
                .append(Language.trans(R.string.sc_setting_exists,
                                       Language.trans(settingExists ? R.string.General_Yes_L : R.string.General_No_L)))
                .append("\n")
                .append(Language.trans(R.string.sc_settings_effective,
                                       Language.trans(usesDefault ? R.string.sc_setting_default : R.string.sc_setting_custom)));
        setSummary(settings.toString());
    }

    /**
     * Public and static so other code can build the same key from a module code.
     */
    public static String generateSettingKey(String moduleCode) {
        return SCREEN_CONFIG_KEY_PREFIX + moduleCode;
    }

    /**
     * helper for data retrieval
     */
    private class LoadConfigurationTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The switch stays disabled while loading, so it cannot be toggled before the
            // configuration's existence is known.
            setEnabled(false);
        }

        @Override
        protected Void doInBackground(String... moduleCodes) {
            // Only the first code is used. The field is written on the background thread and read
            // on the UI thread after onPostExecute.
            config = DTOScreenConfiguration.fetchConfigurationForCode(moduleCodes[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            setEnabled(true);
            // Calling notifyChanged rebuilds the summary now that config has been fetched.
            notifyChanged();
        }
    }
}

/*
 * Builds the server settings screen in code once the base fragment's loader has delivered the
 * shared preferences. It has two checkboxes, each enabling the text field that follows it. getKeys
 * names the same four keys the preferences are stored under. The text fields show their current
 * value as summary, set once after building and again on every change that reaches
 * onPreferenceChanged.
 */
package com.galderel.android.modules.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Server settings reached from the login screen: a custom data server (URL or environment key)
 * and a custom cluster. sync/DomainProvider reads the same keys from the app preferences, which
 * BasePreferenceFragment keeps aligned with what is edited here.
 */
public class URLPrefsFragment extends BasePreferenceFragment {

    static final String KEY_USE_CUSTOM_DS = "shouldUseCustomDS";
    static final String KEY_CUSTOM_DS_URL = "customDSUrl";
    static final String KEY_USE_CUSTOM_CLUSTER = "shouldUseCustomCluster";
    static final String KEY_CUSTOM_CLUSTER = "customCluster";

    /**
     * The four keys in a fixed-size list; getKeys hands out this same list on every call.
     */
    private static final List<String> KEYS = Arrays.asList(
            KEY_USE_CUSTOM_DS, KEY_CUSTOM_DS_URL, KEY_USE_CUSTOM_CLUSTER, KEY_CUSTOM_CLUSTER);

    @NonNull
    @Override
    protected Collection<String> getKeys() {
        return KEYS;
    }

    /**
     * The four settings are built in code, so this screen has no preference XML of its own.
     */
    @Override
    protected int getViewXmlResource() {
        return 0;
    }

    @Override
    public void onLoadFinished(@NonNull android.content.Loader<SharedPreferences> loader, SharedPreferences result) {
        Context context = getActivity();
        // Without an attached activity there is no context, so nothing is built.
        if (context == null) {
            return;
        }
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

        CheckBoxPreference useCustomDs = new CheckBoxPreference(context);
        useCustomDs.setKey(KEY_USE_CUSTOM_DS);
        useCustomDs.setTitle("Use custom data server");
        useCustomDs.setPersistent(true);
        screen.addPreference(useCustomDs);

        EditTextPreference customDsUrl = new EditTextPreference(context);
        customDsUrl.setKey(KEY_CUSTOM_DS_URL);
        customDsUrl.setTitle("Custom data server");
        customDsUrl.setDialogTitle("Custom data server");
        // The URI variation gives a keyboard suited to typing addresses while keeping plain text
        // input.
        customDsUrl.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        customDsUrl.setPersistent(true);
        screen.addPreference(customDsUrl);

        CheckBoxPreference useCustomCluster = new CheckBoxPreference(context);
        useCustomCluster.setKey(KEY_USE_CUSTOM_CLUSTER);
        useCustomCluster.setTitle("Use custom cluster");
        useCustomCluster.setPersistent(true);
        screen.addPreference(useCustomCluster);

        EditTextPreference customCluster = new EditTextPreference(context);
        customCluster.setKey(KEY_CUSTOM_CLUSTER);
        customCluster.setTitle("Custom cluster");
        customCluster.setDialogTitle("Custom cluster");
        customCluster.setPersistent(true);
        screen.addPreference(customCluster);

        setPreferenceScreen(screen);
        // Dependencies are set once the preferences are attached to the screen.
        customDsUrl.setDependency(KEY_USE_CUSTOM_DS);
        // With the dependency set, each text field is disabled while its checkbox is unchecked.
        // For example, the cluster field stays greyed out until "Use custom cluster" is ticked.
        customCluster.setDependency(KEY_USE_CUSTOM_CLUSTER);

        // Registered after building, so later edits to these preferences call back into
        // onPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        onViewInflated();
    }

    @Override
    protected void onViewInflated() {
        // Sets the initial summaries. The checkboxes are left out because updateSummary only
        // handles text fields.
        updateSummary(KEY_CUSTOM_DS_URL);
        updateSummary(KEY_CUSTOM_CLUSTER);
    }

    @Override
    protected void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every changed key is passed on; updateSummary ignores checkbox keys and keys of
        // preferences not on this screen.
        updateSummary(key);
    }

    /**
     * The text settings show their current value as summary.
     */
    private void updateSummary(String key) {
        // findPreference returns null for a key not on the screen, which the instanceof check
        // turns into a no-op. A text field with no value gets a null summary, so no summary is
        // shown.
        Preference preference = findPreference(key);
        if (preference instanceof EditTextPreference) {
            preference.setSummary(((EditTextPreference) preference).getText());
        }
    }
}

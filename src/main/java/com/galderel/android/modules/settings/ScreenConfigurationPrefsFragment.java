/*
 * A preference screen offering one screen-configuration switch per supported module code. The same
 * code list is returned as the keys the base fragment aligns with the default preferences. When
 * the base fragment's load finishes, onViewInflated adds a titled category with a
 * ScreenConfigurableModulePreference for each code, but only if the repository provider is
 * initialized.
 */
package com.galderel.android.modules.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.repository.RepositoryProvider;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScreenConfigurationPrefsFragment extends BasePreferenceFragment {

    /**
     * There are 19 codes, and the order they are added is the order the switches appear.
     */
    private static final List<String> SUPPORTED_DESCRIPTORS_CODES = new ArrayList<>();

    static {
        SUPPORTED_DESCRIPTORS_CODES.add("Activity");
        SUPPORTED_DESCRIPTORS_CODES.add("ActivityFeedback");
        SUPPORTED_DESCRIPTORS_CODES.add("BusinessPartner");
        SUPPORTED_DESCRIPTORS_CODES.add("ChecklistInstance");
        SUPPORTED_DESCRIPTORS_CODES.add("Contact");
        SUPPORTED_DESCRIPTORS_CODES.add("Effort");
        SUPPORTED_DESCRIPTORS_CODES.add("Equipment");
        SUPPORTED_DESCRIPTORS_CODES.add("Expense");
        SUPPORTED_DESCRIPTORS_CODES.add("ItemsAndStock");
        SUPPORTED_DESCRIPTORS_CODES.add("Material");
        SUPPORTED_DESCRIPTORS_CODES.add("Mileage");
        SUPPORTED_DESCRIPTORS_CODES.add("Person");
        SUPPORTED_DESCRIPTORS_CODES.add("SalesOpportunity");
        SUPPORTED_DESCRIPTORS_CODES.add("ServiceCall");
        SUPPORTED_DESCRIPTORS_CODES.add("ServiceContract");
        SUPPORTED_DESCRIPTORS_CODES.add("WorkTime");
        SUPPORTED_DESCRIPTORS_CODES.add("WorkItems");
        SUPPORTED_DESCRIPTORS_CODES.add("SalesQuotation");
        SUPPORTED_DESCRIPTORS_CODES.add("HtmlReport");

    }

    @NonNull
    @Override
    protected Collection<String> getKeys() {
        // Returns the shared static list itself, not a copy.
        return SUPPORTED_DESCRIPTORS_CODES;
    }

    @Override
    protected void onViewInflated() {
        if (RepositoryProvider.isInitialized()) {
            addPreferencesFromResource(R.xml.screen_config_preferences);
            final PreferenceScreen screen = getPreferenceScreen();

            // titled category holding one preference per supported code
            final PreferenceCategory category = new PreferenceCategory(screen.getContext());
            category.setTitle(Language.trans(R.string.screen_configuration_title));
            screen.addPreference(category);
            // Each new preference starts its own background fetch, so one fetch per code begins
            // here.
            for (String code : SUPPORTED_DESCRIPTORS_CODES) {
                category.addPreference(
                        new ScreenConfigurableModulePreference(screen.getContext(), code));
            }
        }
    }

    @Override
    protected int getViewXmlResource() {
        // The base fragment inflates this resource once its load finishes.
        return R.xml.screen_config_preferences;
    }
}

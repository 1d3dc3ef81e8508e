/*
 * Hosts the screen-configuration preference fragment as the whole screen. It sets a translated
 * action-bar title and uses no layout of its own.
 */
package com.galderel.android.modules.settings;

import android.os.Bundle;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.translation.Language;
import com.sap.fsm.R;

public class ScreenConfigurationPrefsFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void setContentView() {
        getSupportActionBar().setTitle(Language.trans(R.string.screen_configuration_settings));
    }

    @Override
    protected void initializeViews() {
        // The framework fragment manager is used because the fragment extends the framework
        // PreferenceFragment. It replaces the activity's root content view.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new ScreenConfigurationPrefsFragment())
                .commit();
    }

    @Override
    protected void initializeData(Bundle bundle) {
        //nothing to do
    }
}

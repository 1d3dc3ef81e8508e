/*
 * Hosts the report settings screen: the action bar gets a translated title, and the preferences
 * fragment is placed into the activity's root content view. No data is loaded up front, and sync
 * is reported as unsupported.
 */
package com.galderel.android.modules.settings;

import android.os.Bundle;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.translation.Language;
import com.sap.fsm.R;

public class URLPrefsFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void setContentView() {
        getSupportActionBar().setTitle(Language.trans(R.string.Report_Settings));
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeViews() {
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new URLPrefsFragment())
                .commit();
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }
}

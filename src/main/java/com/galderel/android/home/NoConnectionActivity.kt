/*
 * Screen showing the no-connection layout. Its title comes from an intent extra and a close icon
 * serves as the up button. Sync is reported as unsupported, and no data is loaded.
 */
package com.galderel.android.home

import android.os.Bundle

import com.galderel.android.BaseFragmentActivity
import com.sap.fsm.R

class NoConnectionActivity : BaseFragmentActivity() {
    override fun initializeViews() {
        supportActionBar?.run {
            // The key must match the one set in navigateToNoConnection; if it is absent, the title
            // is null.
            title = intent?.getStringExtra("general_target_activity_titile")
            setHomeAsUpIndicator(R.drawable.close)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_no_connection)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
    }

    override fun isSyncSupported(): Boolean = false
}

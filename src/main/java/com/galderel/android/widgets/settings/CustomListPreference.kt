/*
 * A ListPreference that, whenever its row view is bound, passes that view and its key to
 * setPreferenceViewIdByKey; a null view is skipped.
 */
package com.galderel.android.widgets.settings

import android.content.Context
import android.preference.ListPreference
import android.view.View

class CustomListPreference(context: Context) : ListPreference(context) {

    override fun onBindView(view: View?) {
        super.onBindView(view)
        view?.setPreferenceViewIdByKey(key)
    }
}

/*
 * Signature picker variant that hides the name input and email views after the base setup.
 */
package com.galderel.android.modules.reportPreview

import android.view.View

class ReportSignaturePicker : SignaturePickerActivity() {

    override fun initializeViews() {
        super.initializeViews()
        nameInput?.visibility = View.GONE
        emailsView?.visibility = View.GONE
    }

}

/*
 * Handles the result of a report preview request. On success it dismisses the progress dialog and
 * opens the preview activity with the container's temp, preview and overridden file paths plus the
 * email and full name. On failure it runs the base handling, dismisses the dialog, shows the main
 * container again and reports the error.
 */
package com.galderel.android.modules.reportTemplate

import android.app.Activity
import android.content.Context
import android.view.View
import com.galderel.android.GalderelException
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.net.callback.StringCallback
import com.galderel.android.net.errorhandler.CoreExceptionHandler
import com.galderel.android.utilities.dialogs.MessageDialog

class PreviewReportCallback(
    private val dialog: MessageDialog,
    private val container: PrintingContainer,
    private val activity: Activity,
    private val format: EnumAttachmentType,
    private val email: String,
    private val fullName: String,
    handler: PreviewReportExceptionHandler
) : StringCallback(handler) {

    override fun onFailure(exception: GalderelException?, accountOrCompanyMigrated: Boolean): Boolean {
        // The base result is captured first and returned unchanged after the UI is restored.
        val result = super.onFailure(exception, accountOrCompanyMigrated)
        dialog.dismissAllowingStateLoss()
        container.mainContainer!!.visibility = View.VISIBLE
        CoreExceptionHandler.Default.showMessageForCloudException(context, exception)
        return result
    }

    override fun getContext(): Context? = container

    override fun onCallback(callback: String) {
        // Skips both the dialog dismissal and the navigation when the activity is already
        // finishing.
        if (activity.isFinishing.not()) {
            dialog.dismissAllowingStateLoss()
            container.startPreviewActivity(
                PreviewIntentContext(
                    activity,
                    format,
                    container.tempFilePath,
                    container.previewFilePath,
                    container.overriddenFileName,
                    email,
                    fullName
                )
            )
        }
    }
}

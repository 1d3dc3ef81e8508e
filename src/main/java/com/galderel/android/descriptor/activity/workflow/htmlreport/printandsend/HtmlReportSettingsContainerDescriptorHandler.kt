/*
 * Writes the user's edits on the HTML report settings form back into an HtmlReportInputData.
 * Picker results arrive as an Intent and inline edits as UserInfo. Both are read under the key
 * "responseObject" and routed by the row's view id, and any id this class does not handle goes to
 * the superclass.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport.printandsend

import android.content.Context
import android.content.Intent
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportInputData
import com.sap.fsm.R

class HtmlReportSettingsContainerDescriptorHandler<T>(
    context: Context,
    rowActionHandlerListener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    targetObject: T,
    private val settings: HtmlReportInputData
) : ViewDescriptorHandler<T>(context, rowActionHandlerListener, targetObject) {

    /**
     * Only the template picker is handled here and it returns true; for any other id the result
     * comes from the superclass.
     */
    override fun onFieldValueChanged(
        targetViewId: Int,
        data: Intent?,
        shouldReload: Boolean
    ): Boolean {
        return when (targetViewId) {
            R.id.html_report_template -> {
                // A new template also changes the language options that the descriptor reads from
                // template.languages.
                settings.template = DescriptorHandlerUtils.getObjectFromIntent(
                    data,
                    "responseObject",
                    DTOReportTemplate::class.java
                )
                true
            }
            else -> super.onFieldValueChanged(targetViewId, data, shouldReload)
        }
    }

    /**
     * Name and email edits return false, while a language edit returns true; a null userInfo sets
     * the field to null.
     */
    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
        return when (rowId) {
            R.id.html_report_name -> {
                settings.name = userInfo?.getString("responseObject")
                false
            }

            R.id.html_report_email -> {
                settings.email = userInfo?.getString("responseObject")
                false
            }

            R.id.html_report_language -> {
                settings.language = userInfo?.getString("responseObject")
                true
            }

            else -> super.onInlineValueChanged(rowId, userInfo)
        }
    }
}

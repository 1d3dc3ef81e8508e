/*
 * Opens the service checkout confirmation screen in HTML-report mode for one target activity and
 * its temporary PDF. It builds a UserInfo whose reflect args point at the service checkout, fills
 * it with keyed settings, and starts ServiceCheckoutConfirmContainer for a result under
 * REQUEST_CODE_HTML_REPORT_CONFIRMATION.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.modules.checkout.workflow_driven.ServiceCheckoutConfirmContainer

import kotlin.collections.arrayListOf

/**
 * The calling activity compares this code in onActivityResult to recognise the reply from this
 * screen.
 */
const val REQUEST_CODE_HTML_REPORT_CONFIRMATION = 45256

fun showHTMLReportConfirmation(input: ShowHTMLReportConfirmationInput) {
    val reportArgs = ReflectArgs.toReflectArgs(DTOServiceCheckout::class.java, null, input.serviceCheckout.id)
    val userInfo = UserInfo.getActivityUserInfo(ServiceCheckoutConfirmContainer::class.java, input.screenTitle, reportArgs)

    userInfo.putInfo("general_target_activity_action_type", 1)
    userInfo.putInfo("dto_related_class", DTOServiceCheckout::class.java)
    userInfo.putInfo("dto_related_guid", input.serviceCheckout.id)
    userInfo.putInfo("service_checkout_key", input.serviceCheckout)

    // Only the single target activity is passed as the selected assignments.
    userInfo.putInfo("selected_assignments", arrayListOf(input.data.targetActivityId))

    // The summary screen is turned off and HTML report mode on, with the report file taken from
    // input.data.tempPdfPath.
    userInfo.putInfo("is_summary_screen_enabled", false)
    userInfo.putInfo("is_html_report_enabled", true)
    userInfo.putInfo("key_report_path_extra", input.data.tempPdfPath)

    userInfo.putInfo("hide_back_button", false)
    userInfo.putInfo("screen_subtitle", input.screenSubtitle)
    userInfo.putInfo("main_button_text", input.mainButtonText)

    val rootView: Activity = input.context
    // The cast selects the Parcelable overload of putExtra and throws a ClassCastException if
    // UserInfo is not Parcelable.
    rootView.startActivityForResult(
        Intent(input.context, ServiceCheckoutConfirmContainer::class.java).putExtra(
            "general_user_info_key",
            userInfo as Parcelable
        ),
        REQUEST_CODE_HTML_REPORT_CONFIRMATION
    )
}

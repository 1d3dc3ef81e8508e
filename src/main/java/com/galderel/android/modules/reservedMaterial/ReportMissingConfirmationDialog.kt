/*
 * Shows a non-cancelable confirmation dialog whose title and scrollable detail text come from the
 * arguments Bundle, which addMaterialDetailMessage fills before newInstance wraps it. The caller
 * hands over the ReportReservedMaterialMissing through setReportMissing before showing the dialog,
 * since it is kept in a field rather than in the arguments. Either button closes the dialog and
 * posts a Result on the event bus carrying that object and whether the user confirmed. If no
 * object was set, a non-modal error message appears instead.
 */
package com.galderel.android.modules.reservedMaterial

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.util.ReportReservedMaterialMissing
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.extensions.empty
import com.sap.fsm.R

import utilities.Trace

class ReportMissingConfirmationDialog : DialogFragment() {

    private val TAG = ReportMissingConfirmationDialog::class.simpleName!!
    private var reportMissing: ReportReservedMaterialMissing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back button and taps outside cannot dismiss the dialog, so the user must answer with
        // one of the buttons.
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = activity?.let {
            // Throws if the dialog was built without arguments, so create it through newInstance.
            val bundle = arguments!!
            AlertDialog.Builder(it)
                    .setTitle(bundle.getString(BUNDLE_TITLE, String.empty()))
                    .setView(createMessageView(bundle.getString(BUNDLE_MESSAGE_DETAIL, String.empty()), it))
                    .setPositiveButton(R.string.General_OK_L) { _, _ ->
                        dialog?.cancel()
                        // Posts a confirmed Result; the elvis branch covers a reportMissing that
                        // was never set.
                        reportMissing?.let { rm -> EventBusUtils.post(Result(rm, true)) }
                                ?: onReportMissingResultNotAvailable()
                    }
                    .setNegativeButton(R.string.General_Cancel_QA) { _, _ ->
                        dialog?.cancel()
                        // Cancel also posts a Result, with false, so subscribers learn of the
                        // decline too.
                        reportMissing?.let { rm -> EventBusUtils.post(Result(rm, false)) }
                                ?: onReportMissingResultNotAvailable()
                    }
                    .create()
        }

        // activity?.let yields null when the fragment has no activity, which ends up here.
        return alertDialog ?: throw IllegalStateException("Activity must not be null")
    }

    private fun onReportMissingResultNotAvailable() {
        Trace.w(TAG, "ReportReservedMaterialMissing not available - showing error message to user")
        activity?.let {
            DialogTool.showNonModalMessage(it, Language.trans(R.string.reserved_material_report_missing_not_available))
        }
    }

    fun getReportMissing(): ReportReservedMaterialMissing? {
        return reportMissing
    }

    fun setReportMissing(reportMissing: ReportReservedMaterialMissing?) {
        this.reportMissing = reportMissing
    }

    private fun createMessageView(materialDetails: String, context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_scrollable_message, null)
        view.findViewById<TextView>(R.id.detail_message).text = materialDetails
        return view
    }

    companion object {

        const val BUNDLE_TITLE = "title"
        const val BUNDLE_MESSAGE_DETAIL = "messageDetail"

        fun newInstance(arguments: Bundle): ReportMissingConfirmationDialog {
            val dialog = ReportMissingConfirmationDialog()
            dialog.arguments = arguments
            return dialog
        }

        fun addMaterialDetailMessage(selectedMaterials: Collection<DTOReservedMaterial>, addTo: Bundle) {
            val builder = StringBuilder("\n")
            builder.append("\n")
            for (selectedMaterial in selectedMaterials) {
                // The quantity is truncated to an Int, so 2.7 becomes 2, and a null quantity
                // prints as 0. After the two leading newlines, each material adds one line.
                val value = String.format("%s %s", selectedMaterial.missingQuantity?.toInt()
                        ?: 0, selectedMaterial.item?.fetchDetailDescribe())
                builder.append(value)
                builder.append("\n")
            }

            // Replaces any detail message already stored under this key.
            addTo.putString(BUNDLE_MESSAGE_DETAIL, builder.toString())
        }
    }

    /**
     * Immutable object
     */
    data class Result(val reportMissing: ReportReservedMaterialMissing?, val confirmReportMissing: Boolean)
}

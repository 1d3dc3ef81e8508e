/*
 * Shows a yes/no warning dialog whose body comes from its own layout; both buttons report back to
 * this fragment as the click listener, so the answer is handled by the listener it inherits from
 * MessageDialog.
 */
package com.galderel.android.modules.conflict.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galderel.android.utilities.dialogs.MessageDialog
import com.sap.fsm.R

class CloseConflictsWarningDialog : MessageDialog() {

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached, since the builder and the inflater both need the
        // activity.
        val context = activity!!
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val inflater: LayoutInflater = context.getLayoutInflater()
        // Inflated with no parent because the alert dialog supplies its own container, which is
        // why InflateParams is suppressed.
        val view: View = inflater.inflate(R.layout.close_conflicts_warning_dialog, null)
        builder.setView(view)
            .setPositiveButton(R.string.General_Yes_L, this)
            .setNegativeButton(R.string.General_No_L, this)

        return builder.create()
    }
}

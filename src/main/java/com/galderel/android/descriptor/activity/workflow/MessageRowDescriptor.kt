/*
 * Shows a labeled message row, writing its label into the message text view of the message layout;
 * that view id comes from com.galderel.R.
 */
package com.galderel.android.descriptor.activity.workflow

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutLabeledRowDescriptor
import com.sap.fsm.R

class MessageRowDescriptor(label: String) : CustomLayoutLabeledRowDescriptor(R.layout.message_descriptor_item, label) {

    override fun bindData(view: View) {
        (view.findViewById(com.galderel.R.id.message) as TextView).text = label
    }
}

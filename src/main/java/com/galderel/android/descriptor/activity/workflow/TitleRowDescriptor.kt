/*
 * Shows a labeled title row, writing its label into the title text view, whose id comes from
 * com.galderel.R.
 */
package com.galderel.android.descriptor.activity.workflow

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutLabeledRowDescriptor
import com.sap.fsm.R

class TitleRowDescriptor(label: String) : CustomLayoutLabeledRowDescriptor(R.layout.title_descriptor_item, label) {

    override fun bindData(view: View) {
        (view.findViewById(com.galderel.R.id.title) as TextView).text = label
    }
}

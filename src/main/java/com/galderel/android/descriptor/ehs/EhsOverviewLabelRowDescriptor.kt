/*
 * Shows one text label in a custom row layout under the given descriptor id, with no divider; the
 * overview uses it as the checklist section title.
 */
package com.galderel.android.descriptor.ehs

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.sap.fsm.R

class EhsOverviewLabelRowDescriptor(descriptorId: Int, data: String) : CustomLayoutRowDescriptor<String>(
    R.layout.ehs_overview_label_list_item,
    data
) {

    init {
        id = descriptorId
    }

    override fun bindData(view: View) {
        view.findViewById<TextView>(com.galderel.R.id.title).text = data
    }

    override fun hasDividerEnabled(): Boolean {
        return false
    }
}

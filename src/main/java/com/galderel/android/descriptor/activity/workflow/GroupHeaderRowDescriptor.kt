/*
 * Shows a group header list row without a divider, writing the title from its GroupHeaderRowData
 * into the TextView whose id is root in the group header layout.
 */
package com.galderel.android.descriptor.activity.workflow

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.sap.fsm.R

class GroupHeaderRowDescriptor(descriptorId: Int, data: GroupHeaderRowData) : CustomLayoutRowDescriptor<GroupHeaderRowData>(R.layout.group_header_list_item, data) {

    val data: GroupHeaderRowData

    init {
        id = descriptorId
        this.data = data
    }

    override fun hasDividerEnabled() = false

    override fun bindData(view: View) {
        (view.findViewById(R.id.root) as TextView).text = data.title
    }
}

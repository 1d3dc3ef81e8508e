/*
 * Shows a reserved materials list row without a divider, writing the count from the superclass's
 * data as decimal text, for example 3 as "3", into the count view.
 */
package com.galderel.android.descriptor.activity.workflow

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.sap.fsm.R

class ReservedMaterialsRowDescriptor(descriptorId: Int, data: ReservedMaterialsRowData) : CustomLayoutRowDescriptor<ReservedMaterialsRowData>(R.layout.reserved_materials_list_item, data) {

    init {
        id = descriptorId
    }

    override fun hasDividerEnabled() = false

    override fun bindData(view: View) {
        (view.findViewById(R.id.count) as TextView).text = data.count.toString()
    }
}

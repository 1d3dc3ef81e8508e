/*
 * Shows a header list row without a divider, filling its title and description text views from
 * HeaderRowData.
 */
package com.galderel.android.descriptor.activity.workflow

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.sap.fsm.R

class HeaderRowDescriptor(descriptorId: Int, data: HeaderRowData) : CustomLayoutRowDescriptor<HeaderRowData>(R.layout.header_list_item, data) {

    /**
     * Holds the same data that is passed to the superclass; bindData reads it from this field.
     */
    val data: HeaderRowData

    init {
        // Overwrites the inherited id with the caller's descriptor id.
        id = descriptorId
        this.data = data
    }

    override fun hasDividerEnabled() = false

    /**
     * The title view id comes from com.galderel.R, while description comes from the app's R.
     */
    override fun bindData(view: View) {
        (view.findViewById(com.galderel.R.id.title) as TextView).text = data.title
        (view.findViewById(R.id.description) as TextView).text = data.description
    }
}

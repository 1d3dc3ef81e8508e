/*
 * Binds one hazard-typed checklist row from its row data. It sets the title, shows the icon only
 * on the first row, and passes the template to the hazard type provider, which styles the hazard
 * background view. Dividers are turned off.
 */
package com.galderel.android.descriptor.ehs

import android.view.View
import android.widget.TextView
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.entities.util.ChecklistTemplateHazardTypeProvider
import com.sap.fsm.R

class ChecklistEhsRowDescriptor(descriptorId: Int, data: ChecklistEhsRowData) : CustomLayoutRowDescriptor<ChecklistEhsRowData>(
    R.layout.checklist_ehs_list_item,
    data
) {

    init {
        id = descriptorId
    }

    override fun bindData(view: View) {
        view.findViewById<TextView>(com.galderel.R.id.title).text = data.title
        // INVISIBLE rather than GONE keeps the icon's space in the layout on later rows.
        view.findViewById<View>(com.galderel.R.id.icon).visibility =
            if (data.isFirstItem) View.VISIBLE else View.INVISIBLE

        // The local name shadows the field; the provider returned for this row's template sets up
        // the hazard background view.
        val hazardTypeProvider = hazardTypeProvider.with(data.template)
        hazardTypeProvider.setupHazardView(view.findViewById<View>(R.id.activityHazardBackground))
    }

    override fun hasDividerEnabled(): Boolean {
        return false
    }

    val hazardTypeProvider: ChecklistTemplateHazardTypeProvider = ChecklistTemplateHazardTypeProvider()
}

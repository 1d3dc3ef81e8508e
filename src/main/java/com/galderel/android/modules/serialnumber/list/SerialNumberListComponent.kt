/*
 * Holds the two text views of a serial number list row and writes values into them.
 * setupViewHolder must run first, because it looks up both views and the lateinit fields throw if
 * read before that. The update methods then only set text, tag and visibility. resolveFieldValue
 * returns null for every path.
 */
package com.galderel.android.modules.serialnumber.list

import android.view.View
import android.widget.TextView
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.sap.fsm.R

class SerialNumberListComponent(val isSerialNumberEnabled: Boolean) :
    IStandardListComponent<DTOSerialNumber> {

    private lateinit var itemNameField: TextView
    private lateinit var serialNumberField: TextView

    override fun resolveFieldValue(path: String, dto: DTOSerialNumber): Any? = null

    override fun setupViewHolder(
        itemView: View,
        customViewLayoutId: Int?,
        selectMode: SelectMode
    ) {
        itemNameField = itemView.findViewById(R.id.serial_number_list_item_name)
        serialNumberField = itemView.findViewById(R.id.serial_number_list_item_serial_number)
    }

    /**
     * Returns the updated view so a caller can chain on it; isVisible false uses GONE, so the view
     * also gives up its space in the row.
     */
    fun updateSerialNumber(serialNumber: String?, tag: String?, isVisible: Boolean): TextView {
        return serialNumberField.apply {
            text = serialNumber
            this.tag = tag
            visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    fun setItemName(name: String?) {
        itemNameField.text = name
    }
}

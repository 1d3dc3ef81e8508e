/*
 * Binds one serial number row: the number as the header, a position label as the subheader, and a
 * delete icon wired to an action from the caller.
 */
package com.galderel.android.modules.reservedMaterial.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

class SerialNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val header: CustomFontTextView = view.findViewById(R.id.header)
    private val subHeader: CustomFontTextView = view.findViewById(R.id.subheader)
    private val deleteButton: ImageView = view.findViewById(R.id.delete)

    fun setSerialNumber(serialNumber: DTOSerialNumber) {
        header.text = serialNumber.serialNumber
    }

    fun setPositionCounter(position: Int) {
        // Position is zero-based, so index 0 is shown as 1 through the translated format.
        subHeader.text = Language.trans(
            R.string.reserved_materials_serial_number_position,
            position + 1
        )
    }

    fun setDeleteAction(action: () -> Any) {
        // The action's return value is ignored; only its side effect matters.
        deleteButton.setOnClickListener { action() }
    }
}

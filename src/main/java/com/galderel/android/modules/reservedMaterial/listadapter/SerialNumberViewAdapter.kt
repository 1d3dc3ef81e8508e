/*
 * Adapter that shows one reserved material's serial numbers as numbered rows, backed by the
 * mutable list it is given. On delete, the entry is removed from both the list and the serial
 * number holder. The adapter then either redraws itself or posts a refresh event, depending on how
 * the new size compares with the maximum.
 */
package com.galderel.android.modules.reservedMaterial.listadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.modules.reservedMaterial.model.RefreshReservedMaterialListView
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSerialNumberHolder
import com.galderel.android.modules.reservedMaterial.viewholder.SerialNumberViewHolder
import com.galderel.android.utilities.EventBusUtils
import com.sap.fsm.R

class SerialNumberViewAdapter(
    private val reservedMaterialId: String,
    private val serialNumberHolder: ReservedMaterialSerialNumberHolder,
    private val data: MutableList<DTOSerialNumber>,
    private val maxAmount: Int,
) : RecyclerView.Adapter<SerialNumberViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerialNumberViewHolder {
        return SerialNumberViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.reserved_material_serialnumber_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SerialNumberViewHolder, position: Int) {
        val serialNumber = data[position]
        holder.setSerialNumber(serialNumber)
        // The row's counter is taken from the adapter position, so the numbering follows the
        // current list order.
        holder.setPositionCounter(position)
        holder.setDeleteAction { onDelete(serialNumber, position) }
    }

    @UiThread
    private fun onDelete(toBeRemoved: DTOSerialNumber, position: Int) {
        // itemCount reads data.size, so the check below sees the size after this removal. With
        // maxAmount 5, deleting from 5 rows leaves 4 and posts the event. Deleting from 4 rows
        // leaves 3, so only this adapter redraws.
        data.removeAt(position)
        serialNumberHolder.remove(reservedMaterialId, toBeRemoved)

        // dropping just below the maximum requires the whole list to be refreshed
        if (itemCount == (maxAmount - 1)) {
            EventBusUtils.post(RefreshReservedMaterialListView.DEFAULT)
        } else {
            notifyDataSetChanged()
        }
    }

}

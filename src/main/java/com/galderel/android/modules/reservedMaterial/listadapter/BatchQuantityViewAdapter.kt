/*
 * Adapter that shows one reserved material's batch quantities as list rows, reading each row from
 * the shared mutable list it is given. Binding fills the row header, sets its delete action, and
 * passes the editor the batch holder, the material id, the maximum amount and the widget callback.
 * On delete, the entry is removed from both the list and the holder, and the adapter posts a
 * refresh event instead of notifying itself.
 */
package com.galderel.android.modules.reservedMaterial.listadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.modules.reservedMaterial.model.RefreshReservedMaterialListView
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialBatchQuantityHolder
import com.galderel.android.modules.reservedMaterial.viewholder.BatchQuantityViewHolder
import com.galderel.android.utilities.EventBusUtils
import com.sap.fsm.R
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import utilities.Trace

class BatchQuantityViewAdapter(
    private val uiScope: CoroutineScope?,
    private val reservedMaterialId: String,
    private val batchHolder: ReservedMaterialBatchQuantityHolder,
    private val data: MutableList<DTOBatchQuantity>,
    private val maxAmount: BigDecimal,
    private val updateAddBatchesWidget: () -> Unit,
) : RecyclerView.Adapter<BatchQuantityViewHolder>() {

    private val TAG = BatchQuantityViewAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchQuantityViewHolder {
        return BatchQuantityViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.reserved_material_batch_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BatchQuantityViewHolder, position: Int) {
        Trace.i(TAG, "onBindViewHolder")

        val batchQuantity = data[position]

        holder.setHeader(batchQuantity)
        // The delete action removes the row at the position that was captured when this row was
        // bound.
        holder.setDeleteAction { onDelete(batchQuantity, position) }
        holder.updateBatchQuantityEditor(uiScope, batchQuantity, batchHolder, reservedMaterialId, maxAmount, updateAddBatchesWidget)
    }

    @UiThread
    private fun onDelete(toBeRemoved: DTOBatchQuantity, position: Int) {
        data.removeAt(position)
        batchHolder.remove(reservedMaterialId, toBeRemoved)
        // The adapter calls no notify method here, so the removed row only leaves the screen when
        // the list is refreshed in response to this event.
        EventBusUtils.post(RefreshReservedMaterialListView.DEFAULT)
    }

}

/*
 * Holds the three text views of one batch quantity row and gives a binder setters for them.
 * setupViewHolder must run before any setter, because it assigns the lateinit fields from the
 * row's view; a setter called earlier throws UninitializedPropertyAccessException.
 */
package com.galderel.android.modules.batch.quantity

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.sap.fsm.R

class BatchQuantityListComponent : IStandardListComponent<DTOBatchQuantity> {
    private lateinit var warehouseField: TextView
    private lateinit var batchNumberField: TextView
    private lateinit var quantityField: TextView

    override fun resolveFieldValue(path: String, dto: DTOBatchQuantity): Any? = null

    override fun setupViewHolder(itemView: View, customViewLayoutId: Int?, selectMode: SelectMode) {
        batchNumberField = itemView.findViewById(R.id.batch_quantity_list_item_code)
        warehouseField = itemView.findViewById(R.id.batch_quantity_list_item_warehouse)
        quantityField = itemView.findViewById(R.id.batch_quantity_list_item_quantity)
    }

    fun setBatchNumber(batchNumber: String?) {
        batchNumberField.text = batchNumber
    }

    /**
     * Text, tag and visibility change together, so a hidden row keeps no stale warehouse text or
     * tag; the same view is returned for the caller to use further.
     */
    fun updateWarehouse(warehouse: String?, tag: String?, isVisible: Boolean): TextView {
        warehouseField.text = warehouse
        warehouseField.tag = tag
        warehouseField.isVisible = isVisible

        return warehouseField
    }

    fun setQuantity(quantity: String?) {
        quantityField.text = quantity
    }
}

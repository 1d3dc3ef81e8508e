/*
 * Shows one tracked reserved material as a standard list row with its warehouse, item description,
 * quantity, unit and thumbnail. Only ReservedMaterialGroup data is rendered. Each bind cancels the
 * previous scope and launches on a new main-dispatcher scope, which stops work from an earlier
 * bind of a recycled row. The scope is cancelled on detach, and the current item is bound again if
 * the scope is found inactive on reattach. The quantity comes from getSelectedQuantity, which
 * combines the three selection holders.
 */
package com.galderel.android.modules.reservedMaterial.viewholder

import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialBatchQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSerialNumberHolder
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.galderel.android.entities.util.getSelectedQuantity

class TrackedReservedMaterialViewHolder(
    private val quantityHolder: ReservedMaterialQuantityHolder,
    private val batchHolder: ReservedMaterialBatchQuantityHolder,
    private val serialNumberHolder: ReservedMaterialSerialNumberHolder,
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<Persistent>?,
    @IdRes checkableViewId: Int
) : BaseRecyclerListViewHolder<Persistent>(
    R.layout.standard_list_item,
    parent,
    listener,
    false,
    checkableViewId
) {

    /**
     * Replaced on every group bind and cancelled on detach; null until the first bind.
     */
    private var uiScope: CoroutineScope? = null

    private val warehouseTextView: TextView? = itemView.findViewById<TextView>(R.id.fieldOne).apply {
        visibility = VISIBLE
    }

    private val nameTextView: TextView? = itemView.findViewById<TextView>(R.id.fieldTwo).apply {
        visibility = VISIBLE
    }

    private val quantityTextView: TextView? =
            itemView.findViewById<TextView>(R.id.fieldThree).apply {
                visibility = VISIBLE
            }

    private val unitOfMeasurementTextView: TextView? =
            itemView.findViewById<TextView>(R.id.fieldFive).apply {
                visibility = VISIBLE
            }

    private val iconView = itemView.findViewById<ImageView>(R.id.iconOne).apply {
        visibility = VISIBLE
    }

    override fun bindObject(data: Persistent, itemPosition: Int) {

        when (data) {
            is ReservedMaterialGroup -> {
                // Cancelling before replacing keeps the old scope's coroutine from writing into
                // this recycled row.
                ScopeProvider.cancel(uiScope)
                uiScope =
                        ScopeProvider.newScope(
                                DispatcherProvider.main
                        )

                uiScope?.launch {
                    // Only the group's first entry drives the row.
                    val reservedMaterial = data.first

                    // constituent dto
                    val item = reservedMaterial.item
                    val warehouse = reservedMaterial.warehouse

                    val quantity = getSelectedQuantity(
                        reservedMaterial,
                        quantityHolder,
                        serialNumberHolder,
                        batchHolder
                    )

                    // A null warehouse sets the text to null, which clears the field of a recycled
                    // row.
                    warehouseTextView?.text = warehouse?.translatedName

                    // With no item, the name, unit and icon keep whatever an earlier bind put
                    // there.
                    item?.let {
                        nameTextView?.text = it.fetchDetailDescribe()
                        // Passing the same uiScope lets the thumbnail load be cancelled together
                        // with this bind.
                        loadItemThumbnail(uiScope, it, iconView)
                        unitOfMeasurementTextView?.text = it.unitOfMeasure
                    }

                    // The template gets the quantity as a plain decimal string, so 1E+3 prints as
                    // 1000; the !! throws if the translation is null.
                    quantityTextView?.text = String.format(
                        Locale.getDefault(),
                        Language.trans(R.string.material_quantity)!!,
                        quantity.toPlainString()
                    )
                }
            }
            else -> Unit
        }
    }

    /**
     * Reloads the row when it comes back without a rebind after its loads were stopped.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // A null scope compares unequal to false, so only a row whose load was cancelled is
        // rebound; 0 is passed because bindObject does not use the position.
        if (uiScope?.isActive == false) currentItem?.let { bindObject(it, 0) }
    }

    override fun onViewDetachedFromWindow() {
        // Stops this row's pending load and thumbnail work while it is off screen.
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }
}

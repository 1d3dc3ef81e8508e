/*
 * Binds one reserved-material group into a list row. The row shows the reserved, available and
 * shipped quantities, the item's thumbnail, code and name, and the warehouse name. When the
 * group's first material is checked in the selection tracker, the row expands an editing area
 * whose form depends on how that material is managed. Batch-managed materials get a batch list
 * with an add button, serial-managed ones get a serial-number list, and the rest get a numeric
 * quantity editor. The three update methods hide each other's widgets and each finishes by setting
 * the separator. Binding runs in a main-dispatcher scope that is replaced on every bind, cancelled
 * on detach and checked again on attach.
 */
package com.galderel.android.modules.reservedMaterial.viewholder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.ReservedMaterialManagedType
import com.galderel.android.entities.managedBy
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.android.modules.reservedMaterial.listadapter.BatchQuantityViewAdapter
import com.galderel.android.modules.reservedMaterial.listadapter.SerialNumberViewAdapter
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialBatchQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialQuantity
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSerialNumberHolder
import com.galderel.android.widgets.NumericInputWidget
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.text.CustomFontButton
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import utilities.Trace
import com.galderel.android.entities.util.canAddMoreBatches
import com.galderel.android.entities.util.canAddMoreSerialNumbers
import com.galderel.android.entities.util.translations.updateDtoWithTranslations

/**
 * The three holders are read and written by reserved material id, so amounts entered for a
 * material are kept there rather than in this row's views.
 */
class ReservedMaterialViewHolder(
    private val selectionTracker: MultiSelectionTracker<Persistent>,
    private val quantityHolder: ReservedMaterialQuantityHolder,
    private val batchHolder: ReservedMaterialBatchQuantityHolder,
    private val serialNumberHolder: ReservedMaterialSerialNumberHolder,
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<Persistent>?,
    @IdRes checkableViewId: Int
) : BaseRecyclerListViewHolder<Persistent>(
    R.layout.reserved_material_list_item,
    parent,
    listener,
    true,
    checkableViewId
) {

    /**
     * Every view is looked up once, at construction, from the layout inflated by the base class,
     * and is reused for each item bound later.
     */
    private val itemIcon: ImageView = itemView.findViewById(R.id.reserved_material_icon)
    private val quantity: TextView =
        itemView.findViewById(R.id.reserved_material_quantity_available)
    private val codeTextView: TextView =
        itemView.findViewById(R.id.reserved_material_code)
    private val itemName: TextView =
        itemView.findViewById(R.id.reserved_material_item)
    private val shippedQuantity: TextView =
        itemView.findViewById(R.id.reserved_material_quantity_shipped)
    private val reservedQuantity: TextView =
        itemView.findViewById(R.id.reserved_material_quantity_reserved)
    private val warehouseName: TextView =
        itemView.findViewById(R.id.reserved_material_warehouse)
    private val quantityEditor: NumericInputWidget =
        itemView.findViewById(R.id.reserved_material_quantity_selector)
    /**
     * Labels are translated once per holder and later prefixed to formatted numbers with ": ".
     */
    private val quantityAvailableLabel =
        Language.trans(R.string.reserved_materials_quantity_available)
    private val quantityReservedLabel =
        Language.trans(R.string.reserved_materials_quantity_reserved)
    private val listItemLayoutContainer: LinearLayout =
        itemView.findViewById(R.id.reserved_material_dynamic_layout_container)
    private val holderSeparator: View = itemView.findViewById(R.id.separator)
    private val addBatchesOrSerialWidget: View =
        itemView.findViewById(R.id.reserved_material_add_batches_or_serials)
    private val addBatchesOrSerialButton: CustomFontButton =
        itemView.findViewById(R.id.add_label)
    private val batchesOrSerialList: RecyclerView =
        itemView.findViewById(R.id.batches_or_serialnumber_recyclerview)

    /**
     * Passed only when hiding the quantity editor, whose hide branch never reads the quantity
     * values.
     */
    private val defaultEmptyQuantity = ReservedMaterialQuantity()

    /**
     * Null until the first bind; each bind cancels the old scope and replaces it.
     */
    private var uiScope: CoroutineScope? = null

    init {
        // The nested list needs a layout manager before any batch or serial-number adapter is set
        // on it.
        batchesOrSerialList.layoutManager = LinearLayoutManager(itemView.context)
    }

    override fun bindObject(data: Persistent, itemPosition: Int) {
        // Any other Persistent type is ignored, so the row keeps whatever it last showed.
        if (data is ReservedMaterialGroup) {

            // Cancelling first stops a bind still running for this recycled row's previous item
            // from writing into the views after the new item is shown.
            ScopeProvider.cancel(uiScope)
            uiScope = ScopeProvider.newScope(DispatcherProvider.main)
            uiScope?.launch {
                // The first material of the group supplies the item, management type, id and
                // warehouse; a group without one throws here.
                val reservedMaterial = data.first!!
                val item = reservedMaterial.item
                val managedBy = reservedMaterial.managedBy
                val isManagedBySerial = managedBy.isManagedBySerial
                reservedQuantity.text = quantityReservedLabel +
                        ": " + MaterialBookingQuantityHandler.getQuantityTextValue(data.groupReservedQuantity, isManagedBySerial)
                // The numeric value uses the item's own serial flag, where a null item counts as
                // false, while the texts use the flag taken from managedBy.
                val groupAvailableQuantity = withContext(DispatcherProvider.default) {
                    MaterialBookingQuantityHandler.getQuantityNumberValue(
                        data.groupAvailableQuantity,
                        item?.managedBySerialNumbers == true
                    )
                }
                val formattedAvailableQuantity = withContext(DispatcherProvider.default) {
                    MaterialBookingQuantityHandler.getQuantityTextValue(groupAvailableQuantity, isManagedBySerial)
                }
                // With a label L, a formatted value "5" and a unit "pcs", this yields "L: 5 pcs";
                // without a unit it stays "L: 5".
                val quantityTextStr: StringBuilder =
                    StringBuilder(quantityAvailableLabel + ": " + formattedAvailableQuantity)
                item?.run {
                    // The thumbnail loader is handed the current scope together with the item and
                    // the icon view.
                    loadItemThumbnail(
                        uiScope,
                        this,
                        itemIcon
                    )
                    if (!unitOfMeasure.isNullOrEmpty()) {
                        quantityTextStr.append(" ").append(unitOfMeasure)
                    }
                    // The code is cleared explicitly so a recycled row does not keep the previous
                    // item's code. When the item is null, the code and name views are left
                    // untouched.
                    if (!code.isNullOrEmpty()) {
                        codeTextView.text = code
                    } else {
                        codeTextView.text = ""
                    }
                    itemName.text = fetchDetailDescribe()
                }

                quantity.text = quantityTextStr.toString()
                shippedQuantity.text = Language.trans(
                    R.string.reserved_materials_shipped_quantity,
                    withContext(DispatcherProvider.default) {
                        MaterialBookingQuantityHandler.getQuantityTextValue(data.groupShipped, isManagedBySerial)
                    }
                )
                quantity.tag = reservedMaterial.realGuid()
                // Translations are applied to the warehouse before its translated name is read,
                // off the main thread; a null warehouse leaves the text null.
                warehouseName.text = withContext(DispatcherProvider.default) {
                    updateDtoWithTranslations(reservedMaterial.warehouse)
                    reservedMaterial.warehouse?.translatedName
                }
                // Selection is looked up by the first material's id, so the whole group expands or
                // collapses together.
                if (selectionTracker.isItemChecked(reservedMaterial.id)) {
                    Trace.i("ReservedMaterialViewHolder", "Reserved material with id ${reservedMaterial.id} is selected")
                    listItemLayoutContainer.visibility = VISIBLE
                    // if the reservedMaterial item is either managed by serial or by batch, then show their
                    // respective add layouts underneath the reserved material item.
                    when (managedBy) {
                        ReservedMaterialManagedType.BATCHES -> {
                            // This mutable copy is shared by the add-button click and the adapter,
                            // so both work on the same list.
                            val batchQuantities = batchHolder.get(reservedMaterial.id).toMutableList()
                            updateBatchesWidget(
                                true,
                                reservedMaterial.id,
                                data,
                                batchQuantities,
                                groupAvailableQuantity
                            )
                            // After each change reported by the adapter, the widget is evaluated
                            // again with the current checked state, so the add button disappears
                            // once canAddMoreBatches returns false.
                            batchesOrSerialList.adapter = BatchQuantityViewAdapter(
                                uiScope,
                                reservedMaterial.id,
                                batchHolder,
                                batchQuantities,
                                groupAvailableQuantity
                            ) {
                                updateBatchesWidget(
                                    selectionTracker.isItemChecked(reservedMaterial.id),
                                    reservedMaterial.id,
                                    data,
                                    batchQuantities,
                                    groupAvailableQuantity
                                )
                            }
                        }

                        ReservedMaterialManagedType.SERIAL_NUMBERS -> {
                            // The widget reads serialNumberHolder directly to decide whether more
                            // serial numbers may be added, so it does not need the list built
                            // below.
                            updateSerialNumberWidget(true, reservedMaterial, data, groupAvailableQuantity)

                            val serialNumberQuantities =
                                serialNumberHolder.get(reservedMaterial.id).toMutableList()

                            batchesOrSerialList.adapter =
                                SerialNumberViewAdapter(
                                    reservedMaterial.id,
                                    serialNumberHolder,
                                    serialNumberQuantities,
                                    groupAvailableQuantity.toInt()
                                )
                        }

                        else -> {
                            // Any other management type uses the plain numeric editor.
                            updateQuantityEditor(reservedMaterial, groupAvailableQuantity)
                        }
                    }
                } else {
                    // The adapter is cleared so a collapsed row holds no batch or serial list.
                    batchesOrSerialList.adapter = null
                    Trace.i("ReservedMaterialViewHolder", "Reserved material with id ${reservedMaterial.id} is not selected")
                    listItemLayoutContainer.visibility = GONE
                    // The separator is only hidden, with INVISIBLE, so the collapsed row keeps its
                    // height.
                    updateSeparator(false)
                }
            }

        }
    }

    /**
     * Hiding passes nulls for every argument. Showing needs a non-null material and maxQuantity,
     * or the !! checks throw; the group is needed only when the button is clicked.
     */
    private fun updateSerialNumberWidget(
        show: Boolean,
        reservedMaterial: DTOReservedMaterial?,
        reservedMaterialGroup: ReservedMaterialGroup?,
        maxQuantity: BigDecimal?
    ) {
        Trace.i("ReservedMaterialViewHolder", "#updateSerialNumberWidget, showing = $show")
        if (show) {
            batchesOrSerialList.visibility = VISIBLE
            // Hiding the quantity editor here does not call back into this method, so the mutual
            // hiding never recurses.
            updateQuantityEditor(false, defaultEmptyQuantity)
            if (
                canAddMoreSerialNumbers(
                    maxQuantity!!,
                    reservedMaterial!!.id,
                    serialNumberHolder
                )
            ) {
                addBatchesOrSerialWidget.visibility = VISIBLE
                addBatchesOrSerialButton.text =
                    Language.trans(R.string.reserved_materials_add_serial_number)
                // The listener is replaced on every call so that it captures the material and
                // group of the current bind.
                addBatchesOrSerialWidget.setOnClickListener {
                    showSerialNumberList(
                        reservedMaterial,
                        reservedMaterialGroup!!,
                        serialNumberHolder,
                        itemView.context
                    )
                }
            } else {
                addBatchesOrSerialWidget.visibility = GONE
            }
        } else {
            addBatchesOrSerialWidget.visibility = GONE
            batchesOrSerialList.visibility = GONE
        }
        updateSeparator(show)
    }

    /**
     * Follows the same show and hide rules as the serial-number widget. Showing needs a non-null
     * id and maxQuantity, and the click handler additionally needs the group.
     */
    private fun updateBatchesWidget(
        show: Boolean,
        reservedMaterialId: String?,
        reservedMaterialGroup: ReservedMaterialGroup?,
        batchQuantities: List<DTOBatchQuantity>?,
        maxQuantity: BigDecimal?
    ) {
        Trace.i("ReservedMaterialViewHolder", "#updateBatchesWidget, showing = $show")
        if (show) {
            batchesOrSerialList.visibility = VISIBLE
            updateQuantityEditor(false, defaultEmptyQuantity)
            // Whether another batch may be added is decided from maxQuantity and the batch amounts
            // kept in batchHolder for this id.
            if (canAddMoreBatches(maxQuantity!!, reservedMaterialId!!, batchHolder)) {
                addBatchesOrSerialWidget.visibility = VISIBLE
                addBatchesOrSerialButton.text =
                    Language.trans(R.string.reserved_materials_add_batch)
                addBatchesOrSerialWidget.setOnClickListener {
                    showAddBatchQuantityView(
                        reservedMaterialGroup!!,
                        reservedMaterialId,
                        batchQuantities,
                        itemView.context
                    )
                }
            } else {
                addBatchesOrSerialWidget.visibility = GONE
            }
        } else {
            addBatchesOrSerialWidget.visibility = GONE
            batchesOrSerialList.visibility = GONE
        }
        updateSeparator(show)
    }

    /**
     * The callbacks are set again on every bind because the editor is reused across items.
     * Registering maxQuantity in the holder creates the entry that getQuantity then expects to
     * exist.
     */
    private fun updateQuantityEditor(reservedMaterial: DTOReservedMaterial, maxQuantity: BigDecimal) {
        Trace.i("ReservedMaterialViewHolder", "#updateQuantityEditor")
        val reservedMaterialId: String = reservedMaterial.id

        quantityEditor.onValueChanged = { newValue ->
            quantityHolder.updateSelectedQuantity(reservedMaterialId, newValue)
        }
        // Values are always formatted as not serial-managed, because serial materials never reach
        // this editor.
        quantityEditor.onFormatValue = { newValue ->
            MaterialBookingQuantityHandler.getQuantityTextValue(newValue, false)
        }
        quantityHolder.add(reservedMaterial.id, maxQuantity)
        val isChecked: Boolean = selectionTracker.isItemChecked(reservedMaterialId)
        val quantity: ReservedMaterialQuantity = quantityHolder.getQuantity(reservedMaterialId)!!
        // The checked state is read again from the tracker rather than assumed, so an unchecked
        // material keeps the editor hidden.
        updateQuantityEditor(isChecked, quantity)
    }

    /**
     * Showing hides the batch and serial forms through their null-argument hide paths, then loads
     * the holder's maximum and selected amounts into the editor.
     */
    private fun updateQuantityEditor(show: Boolean, quantity: ReservedMaterialQuantity) {
        Trace.i("ReservedMaterialViewHolder", "#updateQuantityEditor, showing = $show")
        if (show) {
            updateSerialNumberWidget(false, null, null, null)
            updateBatchesWidget(false, null, null, null, null)
            quantityEditor.visibility = VISIBLE
            quantityEditor.updateInputData(
                maxValue = quantity.maxQuantity,
                value = quantity.selectedQuantity
            )
        } else {
            quantityEditor.visibility = GONE
        }
        updateSeparator(show)
    }

    /**
     * Every show or hide ends here, so the separator follows whichever form was handled last.
     */
    private fun updateSeparator(show: Boolean) {
        Trace.i("ReservedMaterialViewHolder", "#updateSeparator, showing = " + show)
        holderSeparator.visibility = if (show) VISIBLE else View.INVISIBLE
    }

    /**
     * Rebinds the row when it comes back without a rebind after its scope was cancelled, so the
     * group's values and its batch or serial number list load again.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // The position argument is passed as 0 because bindObject does not read it.
        if (uiScope?.isActive == false) currentItem?.let { bindObject(it, 0) }
    }

    override fun onViewDetachedFromWindow() {
        // The scope is cancelled while the row is off screen; onViewAttachedToWindow sees the
        // inactive scope and binds again.
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }
}

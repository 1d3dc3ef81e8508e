/*
 * Shows an object picker element in a table row. The detail text is the picked object's label when
 * the element is filled, a translated prompt when it is editable and empty, and blank otherwise. A
 * barcode-scan button is visible only while scanning is enabled, the row is editable and nothing
 * is picked yet. Tapping it attaches barcode-scanning data to the picker user info before invoking
 * the picking action. invalidate reads the filled state first and then updates all views on the
 * main dispatcher.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.modules.list.PickingByBarcodeScanningModuleComponent
import com.sap.fsm.R
import kotlinx.coroutines.withContext

/**
 * View holder for object picker elements.
 *
 * @param itemView The view of table element item.
 */
class ObjectPickerTableElementViewHolder(itemView: View) : TableElementViewHolder<ObjectPickerChecklistElement>(itemView) {

    internal val detailView: TextView = itemView.findViewById(R.id.detail)
    private val scanBarcodeButton: ImageView = itemView.findViewById(R.id.object_picker_element_image)

    override suspend fun invalidate() {
        super.invalidate()
        // The filled state is read before switching dispatchers; the views are only touched inside
        // withContext(main).
        val isElementFilled = element.isElementFilled
        withContext(DispatcherProvider.main) {
            if (isElementFilled) {
                detailView.text = element.detailLabel
            } else if (isEditable) {
                // The non-null assertion throws if the translation lookup returns null.
                detailView.text = Language.trans(R.string.CreateActivity_SelectObject_T)!!
            } else {
                detailView.text = ""
            }
            updateScanBarcodeButton()
        }
    }

    /**
     * This changes view visibility and listeners, so it must be called on the main thread;
     * invalidate calls it inside the main context.
     */
    internal fun updateScanBarcodeButton() {
        val isElementFilled = element.isElementFilled
        if (element.isPickingByScanningBarcodesEnabled && isEditable && isElementFilled.not()) {
            scanBarcodeButton.visibility = View.VISIBLE
            scanBarcodeButton.setOnClickListener {
                // apply adds the barcode-scanning data to the user info object itself and then
                // passes that same object on. If getPickerUserInfo returns null, apply is skipped
                // and null is passed.
                invokePickingItemAction(element.getPickerUserInfo(isEditable)?.apply {
                    PickingByBarcodeScanningModuleComponent.addPickingUsingBarcodeScanningData(this)
                })
            }
        } else {
            scanBarcodeButton.visibility = View.GONE
            // The click listener is removed together with hiding the button, so a hidden button
            // keeps no callback from an earlier bind.
            scanBarcodeButton.setOnClickListener(null)
        }
    }

    override fun getClickableView(): List<TextView> = listOf(detailView)

    /**
     * The scan button is reported as an inner clickable view even while it is hidden.
     */
    override fun getInnerClickableViews(): List<ImageView> = listOf(scanBarcodeButton)
}

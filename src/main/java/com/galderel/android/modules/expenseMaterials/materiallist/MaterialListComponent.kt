/*
 * Caches the child views of one material list row and exposes setters that write a material's
 * icon, chargeable marker, quantity, date, item name, item code and approval status into them.
 * setupViewHolder has to run before any update method, because every update method reads a
 * lateinit field that only setupViewHolder assigns. Calling one earlier throws
 * UninitializedPropertyAccessException. Each view holder owns one instance, so the fields always
 * point at that holder's row. resolveFieldValue answers null for every path.
 */
package com.galderel.android.modules.expenseMaterials.materiallist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.dto.ApprovalStatus
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.modules.expenseMaterials.utils.setupApprovalStatusLabel
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.empty
import com.sap.fsm.R

import java.math.BigDecimal

class MaterialListComponent : IStandardListComponent<DTOMaterial> {

    private lateinit var materialModuleListIcon: ImageView
    private lateinit var chargeableMaterialIndicator: ImageView
    private lateinit var materialModuleTimeTextView: TextView
    private lateinit var materialModuleQuantityLabel: TextView
    private lateinit var materialItemLabel: TextView
    private lateinit var materialItemCode: TextView
    private lateinit var approvalStatus: TextView

    /**
     * Ignores both arguments and returns null for every path and material.
     */
    override fun resolveFieldValue(path: String, dto: DTOMaterial): Any? {
        return null
    }

    /**
     * Looks up each lateinit field in itemView by its layout id; customViewLayoutId and selectMode
     * are not read here.
     */
    override fun setupViewHolder(itemView: View, customViewLayoutId: Int?, selectMode: SelectMode) {
        materialModuleListIcon = itemView.findViewById(R.id.chargeableObjectImage)
        chargeableMaterialIndicator = itemView.findViewById(R.id.chargeableIndicator)
        materialModuleQuantityLabel = itemView.findViewById(R.id.mMaterialModuleQuantityLabel)
        materialModuleTimeTextView = itemView.findViewById(R.id.mMaterialModuleTimeTextView)
        materialItemLabel = itemView.findViewById(R.id.material_item_name)
        materialItemCode = itemView.findViewById(R.id.material_item_code)
        approvalStatus = itemView.findViewById(R.id.approval_status)
    }

    fun updateIcon(@DrawableRes iconResId: Int) {
        materialModuleListIcon.setImageResource(iconResId)
    }

    /**
     * Only the visible case needs an image set, because the hidden case never shows one.
     */
    fun updateChargeableIndicator(isChargeable: Boolean) {
        if (isChargeable) {
            chargeableMaterialIndicator.visibility = View.VISIBLE
            chargeableMaterialIndicator.setImageResource(R.drawable.chargeable)
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so non-chargeable rows keep
            // the same layout as chargeable ones.
            chargeableMaterialIndicator.visibility = View.INVISIBLE
        }
    }

    /**
     * A null quantity skips run and sets the text to null, which clears a value left by an earlier
     * row. Otherwise the text is the translated label, ": ", then the handler's formatting of the
     * quantity with the item's unit. The tag is set whatever the quantity is.
     */
    fun updateQuantityLabel(quantity: BigDecimal?, item: DTOItem?, tag: String?) {
        materialModuleQuantityLabel.text =
            quantity?.run {
                "${Language.trans(R.string.Material_Details_Quantitiy_L)}: ${
                    MaterialBookingQuantityHandler.formatQuantityWithUnit(
                        quantity,
                        item
                    )
                }"
            }
        materialModuleQuantityLabel.tag = tag
    }

    /**
     * Treats 0 or a negative timestamp as no date and shows empty text, so a reused row never
     * keeps an older date.
     */
    fun updateDateLabel(date: Long) {
        materialModuleTimeTextView.text = if (date > 0) TimeUtil.getDate(date) else String.empty
    }

    fun updateItemLabel(itemLabel : String?){
        materialItemLabel.text = itemLabel
    }
    fun updateItemCode(itemCode : String?){
        materialItemCode.text = itemCode
    }

    /**
     * Hands the approval TextView and the status to the shared helper, which decides how the label
     * looks.
     */
    fun updateApprovalStatus(@ApprovalStatus approvalDecisionStatus: String?) {
        setupApprovalStatusLabel(approvalStatus, approvalDecisionStatus)
    }




}

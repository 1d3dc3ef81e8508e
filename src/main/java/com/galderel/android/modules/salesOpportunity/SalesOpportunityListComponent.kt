/*
 * Holds the text and image views of one sales opportunity list row and writes display values into
 * them. setupViewHolder looks up seven child views by fixed ids and keeps them in lateinit fields.
 * Each update method then sets one of those views. setupViewHolder must run before any update
 * call, or the lateinit access throws UninitializedPropertyAccessException. The text for most
 * labels is built by the caller; only the name label reads the DTO itself.
 */
package com.galderel.android.modules.salesOpportunity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.sap.fsm.R

class SalesOpportunityListComponent : IStandardListComponent<DTOSalesOpportunity> {

    private lateinit var codeLabel: TextView
    private lateinit var nameLabel: TextView
    private lateinit var plannedEndDateLabel: TextView
    private lateinit var potentialAmountLabel: TextView
    private lateinit var dateDescriptionLabel: TextView
    private lateinit var percentageLabel: TextView
    private lateinit var icon: ImageView

    /**
     * customViewLayoutId and selectMode are ignored; the same ids are looked up whatever layout or
     * mode is passed.
     */
    override fun setupViewHolder(itemView: View, customViewLayoutId: Int?, selectMode: SelectMode) {
        codeLabel = itemView.findViewById(R.id.opportunityCodeLabel);
        nameLabel = itemView.findViewById(R.id.opportunityNameLabel);
        plannedEndDateLabel = itemView.findViewById(R.id.opportunityPlanedEndDateLabel)
        potentialAmountLabel = itemView.findViewById(R.id.opportunityPotentialAmountLabel)
        dateDescriptionLabel = itemView.findViewById(R.id.opportunityDateDescriptionLabel)
        percentageLabel = itemView.findViewById(R.id.opportunityPercentageLabel)
        icon = itemView.findViewById(R.id.opportunityImg)
    }

    fun updateIcon(@DrawableRes image: Int) {
        icon.setImageResource(image)
    }

    fun updatePercentageLabel(value: String?) {
        percentageLabel.text = value
    }

    fun updateDateDescriptionLabel(value: String?) {
        dateDescriptionLabel.text = value
    }

    fun updatePotentialAmountLabel(value: String?) {
        potentialAmountLabel.text = value
    }

    fun updatePlannedEndDateLabel(value: String?) {
        plannedEndDateLabel.text = value
    }

    /**
     * Shows the business partner's name, or an empty string when the partner or its name is null.
     * The view's tag is set to the opportunity's realGuid, so the row's view carries the record
     * identity.
     */
    fun updateNameLabel(salesOpportunity: DTOSalesOpportunity) {
        nameLabel.text = salesOpportunity.businessPartner?.name ?: ""
        nameLabel.tag = salesOpportunity.realGuid
    }

    fun updateCodeLabel(value: String?) {
        codeLabel.text = value
    }

    /**
     * Returns null for every path and DTO, so no field is resolved through this route.
     */
    override fun resolveFieldValue(path: String, dto: DTOSalesOpportunity): Any? {
        return null
    }
}

/*
 * Supplies the equipment-specific title, copy message, summary loading and subtitle for the shared
 * summary screen. getSummary fetches the equipment summary, stores how many activity summaries it
 * holds and returns the summary as HTML. getSubtitle then reports that stored count.
 */
package com.galderel.android.ui.ai

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.util.getEquipmentSummary
import com.sap.fsm.R

class EquipmentSummaryViewModel(userInfo: UserInfo) : SummaryViewModel(userInfo) {

    /**
     * Stays 0 until getSummary has run, so getSubtitle falls back to the base subtitle before
     * loading and when the summary has no activities.
     */
    private var activities: Int = 0

    override val summaryTitle by lazy { Language.trans(R.string.equipment_summary) ?: "" }

    override val copyConfirmationMessage by lazy {Language.trans(R.string.equipment_summary_copy_confirmation_message) ?: ""}

    override suspend fun getSummary(targetId: String, languageTag: String) =
        getEquipmentSummary(targetId, languageTag).let { equipmentSummary ->
            activities = equipmentSummary.summaries.size
            equipmentSummary.asHTML()
        }

    override fun getSubtitle(): String {
        if (activities > 0) {
            return Language.trans(R.string.equipment_summary_nr_of_activities, activities) ?: ""
        }
        return super.getSubtitle()
    }
}

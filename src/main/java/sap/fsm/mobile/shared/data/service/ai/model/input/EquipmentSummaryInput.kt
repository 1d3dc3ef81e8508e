/*
 * Serializes an equipment id and language tag under the keys eq_id and targetLocale; both are
 * private, so only the constructor sets them.
 */
package sap.fsm.mobile.shared.data.service.ai.model.input

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EquipmentSummaryInput(
    @SerialName("eq_id")
    private val equipmentId: String,
    @SerialName("targetLocale")
    private val languageTag: String
)

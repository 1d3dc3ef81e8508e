/*
 * Declares one synchronous operation that fetches an equipment summary for given input, base URL
 * and authorization.
 */
package sap.fsm.mobile.shared.data.service.ai

import sap.fsm.mobile.shared.data.service.ai.model.Authorization
import sap.fsm.mobile.shared.data.service.ai.model.EquipmentSummary
import sap.fsm.mobile.shared.data.service.ai.model.input.EquipmentSummaryInput

interface AiService {

    fun getEquipmentSummary(bffBaseUrl: String, authorization: Authorization, input: EquipmentSummaryInput): EquipmentSummary
}

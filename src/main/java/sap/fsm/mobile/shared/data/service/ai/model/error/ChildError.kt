/*
 * Serializable child error entry holding an error code string and a message.
 */
package sap.fsm.mobile.shared.data.service.ai.model.error

import kotlinx.serialization.Serializable

@Serializable
data class ChildError(
    val error: String,
    val message: String,
)

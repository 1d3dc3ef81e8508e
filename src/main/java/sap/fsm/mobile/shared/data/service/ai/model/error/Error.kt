/*
 * A serializable error record with an id, error text, message and a list of child errors.
 */
package sap.fsm.mobile.shared.data.service.ai.model.error

import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val id: String,
    val error: String,
    val message: String,
    val children : List<ChildError>
)

/*
 * Serializable AI summary text together with its list of related links.
 */
package sap.fsm.mobile.shared.data.service.ai.model

import kotlinx.serialization.Serializable

@Serializable
data class Summary(
    val summary: String,
    val links: List<Link>,
)

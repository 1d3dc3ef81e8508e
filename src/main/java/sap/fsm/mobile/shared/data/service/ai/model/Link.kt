/*
 * Serializable name and link pair; asHTML bolds only the name.
 */
package sap.fsm.mobile.shared.data.service.ai.model

import kotlinx.serialization.Serializable

@Serializable data class Link(val name: String, val link: String)

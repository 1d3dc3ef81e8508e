/*
 * Serializable summary list whose asHTML joins the summaries into one HTML string, separated by
 * two line breaks and with linked names bolded.
 */
package sap.fsm.mobile.shared.data.service.ai.model

import kotlinx.serialization.Serializable

@Serializable
data class EquipmentSummary(val summaries: List<Summary>) {

  fun asHTML(): String {
    val sb = StringBuilder()
    summaries.forEach {
      var summary = it.summary.replace("\n", "<br />")
      // Every occurrence of each link name is bolded, not only the first.
      it.links.forEach { link -> summary = summary.replace(link.name, "<b>${link.name}</b>") }
      if (sb.isNotEmpty()) {
        sb.append("<br /><br />")
      }
      sb.append(summary)
    }
    return sb.toString()
  }
}

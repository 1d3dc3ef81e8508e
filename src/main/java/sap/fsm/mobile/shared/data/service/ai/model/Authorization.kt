/*
 * Plain holder of account, company and client identity plus a token, without @Serializable.
 */
package sap.fsm.mobile.shared.data.service.ai.model

data class Authorization(
  val accountId: String,
  val accountName: String,
  val companyId: String,
  val companyName: String,
  val clientId: String,
  val clientVersion: String,
  val token: String,
)

package com.sap.components.analytics

/**
 * Analytic event data that should be passed to the [logEvent] function.
 *
 * This can used for complex cases where the caller requires more fine control, however for common or multiple event, use [logEvent] instead.
 */
data class AnalyticsEvent(
  val name: String,
  val intProperties: Map<String, Int> = emptyMap(),
  val stringProperties: Map<String, String> = emptyMap(),
  val longProperties: Map<String, Long> = emptyMap()
)

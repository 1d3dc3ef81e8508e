/*
 * Gson target for the step JSON, holding its Android section.
 */
package com.galderel.android.components.workflowsteps

internal data class ExternalAppConfiguration(val android: ExternalAppPlatformConfiguration?)

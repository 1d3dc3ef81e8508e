/*
 * Holds an optional url, and is visible only inside this module.
 */
package com.galderel.android.components.workflowsteps

internal data class ExternalAppPlatformConfiguration(val url: String?)

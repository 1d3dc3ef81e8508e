/*
 * Groups the activity, report format, nullable paths, an optional override name and optional
 * recipient details into one value.
 */
package com.galderel.android.modules.reportTemplate

import android.app.Activity
import com.galderel.android.entities.enums.EnumAttachmentType

/**
 * Only htmlPreviewFilePath is var, so it can be reassigned after construction.
 */
data class PreviewIntentContext(val activity: Activity,
                                val reportFormat: EnumAttachmentType,
                                val reportFilePath: String?,
                                var htmlPreviewFilePath: String?,
                                val overriddenFileName: String?,
                                val emailAddress: String? = null,
                                val fullName: String? = null)

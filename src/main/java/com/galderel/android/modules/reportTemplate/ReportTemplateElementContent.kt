/*
 * Holds one template parameter: its key, JSON schema and whether it is required.
 */
package com.galderel.android.modules.reportTemplate

import org.json.JSONObject

data class ReportTemplateElementContent(val elementKey: String, val elementObject: JSONObject, val required: Boolean)

/*
 * Bundles a drawable resource icon with a label and a content string for one offline report entry.
 */
package com.galderel.android.modules.act.workflow.views

import androidx.annotation.DrawableRes

data class OfflineReportParentData(
    @DrawableRes val icon: Int,
    val label: String,
    val content: String
)

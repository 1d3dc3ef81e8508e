/*
 * Per-row display settings; the left middle label defaults to two lines.
 */
package com.galderel.android.modules.act.workflow.views

data class OfflineReportChildProperties(val maxLinesOfLeftMidLabel:Int = 2)

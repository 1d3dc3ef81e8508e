/*
 * Holds an offline report footer's text: three String labels on the left, and three CharSequence
 * labels plus a footer on the right.
 */
package com.galderel.android.modules.act.workflow.views

data class OfflineReportFooterData(
    val leftTopLabel: String,
    val leftMidLabel: String,
    val leftBottomLabel: String,
    val rightTopLabel: CharSequence,
    val rightMidLabel: CharSequence,
    val rightBottomLabel: CharSequence,
    val rightFooter: CharSequence
)

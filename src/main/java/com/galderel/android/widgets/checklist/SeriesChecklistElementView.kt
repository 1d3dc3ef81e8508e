package com.galderel.android.widgets.checklist

import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.LabelChecklistElement

private const val SERIES_DELETE_DIALOG_TAG = "seriesDelete"

/**
 * Only visible elements that hold their own answer count toward a series; labels, calculations and
 * attachments are skipped, as is anything hidden by its condition.
 */
private fun AbstractChecklistElement.isCountableInSeries(): Boolean =
    !isInvisibleByCondition && this !is LabelChecklistElement && this !is CalculationChecklistElement && this !is AttachmentChecklistElement

/*
 * Immutable bundle of everything needed to build one checklist row: its identifiers, template,
 * text, creation time, icon and status colour, and flags for inline display, assignment, long-tap
 * editing and deletion. As a data class it gets value equality and copy.
 */
package com.galderel.android.widgets.checklist.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.galderel.android.entities.dto.DTOChecklistTemplate

/**
 * Provides information necessary to build a checklist row.
 */
data class ChecklistRowDescriptorInput(
    val checklistId: String,
    val template: DTOChecklistTemplate?,
    val description: String?,
    val checklistCreationDate: Long,
    @DrawableRes val rowIconResId: Int,
    @IdRes val rowId: Int,
    @ColorInt val statusColor: Int,
    val isInline: Boolean,
    val isChecklistAssignment: Boolean,
    val isLongTapForEditEnabled: Boolean,
    val isDeletable: Boolean = false
) {
    /**
     * Secondary constructor for callers without a status colour: it sets statusColor to
     * Color.TRANSPARENT and leaves isDeletable at its default of false.
     */
    constructor(
        checklistId: String,
        template: DTOChecklistTemplate?,
        description: String?,
        checklistCreationDate: Long,
        @DrawableRes rowIconResId: Int,
        @IdRes rowId: Int,
        isInline: Boolean,
        isChecklistAssignment: Boolean,
        isLongTapForEditEnabled: Boolean
    ) : this(
        checklistId,
        template,
        description,
        checklistCreationDate,
        rowIconResId,
        rowId,
        Color.TRANSPARENT,
        isInline,
        isChecklistAssignment,
        isLongTapForEditEnabled
    )
}

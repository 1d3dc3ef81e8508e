package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOChecklistInstance

/**
 * Data class to store the checklist duplicated values.
 * @param duplicatedInstance result of the deep copy of checklist.
 * @param isAllAttachmentsDuplicated flag informing whether all checklist attachments were duplicated.
 */
data class DTOChecklistInstanceDuplicate(
    val duplicatedInstance: DTOChecklistInstance,
    val isAllAttachmentsDuplicated: Boolean,
)

package com.galderel.android.entities.util

import com.galderel.android.modules.filter.getEqualExpressionWithDeleteCheck

/**
 * Matches checklist assignments whose objectId is the given parent id, with the delete check
 * applied.
 */
fun getAllChecklistAssignmentByParentId(relatedObjectId: String): String {
    return getEqualExpressionWithDeleteCheck("objectId", relatedObjectId)
}

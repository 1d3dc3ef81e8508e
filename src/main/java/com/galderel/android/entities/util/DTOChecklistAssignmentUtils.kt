/*
 * Builds a delete-checked equality filter that matches checklist assignments whose objectId is the
 * given parent id.
 */
package com.galderel.android.entities.util
import com.galderel.android.modules.filter.FilterUtils


fun getAllChecklistAssignmentByParentId(relatedObjectId: String): String {
    return FilterUtils.getEqualExpressionWithDeleteCheck("objectId", relatedObjectId)
}

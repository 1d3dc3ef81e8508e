/*
 * Holds the inputs for fetching assignments: a related object, status filters and an id to
 * exclude. It also has flags for closed, checked-out and cancelled assignments, plus optional
 * filter and sort statements.
 */
package com.galderel.android.entities.util

data class FetchAssignmentsInput(
    val relatedObjectId: String?,
    val statusFilters: Collection<String>,
    val assignmentIdToExclude: String,
    val includeCheckedOutClosedAssignments: Boolean,
    val includeClosedAndNotCheckedOut: Boolean,
    val excludeCancelled: Boolean,
    val extraFilterStatement: String? = null,
    val sortStatement: String? = null
)

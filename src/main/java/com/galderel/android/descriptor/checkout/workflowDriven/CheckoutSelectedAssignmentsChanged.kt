/*
 * Immutable pairing of an assignment id with a flag marking whether it was removed.
 */
package com.galderel.android.descriptor.checkout.workflowDriven

class CheckoutSelectedAssignmentsChanged(val changedAssignmentId: String, val isRemoved: Boolean)

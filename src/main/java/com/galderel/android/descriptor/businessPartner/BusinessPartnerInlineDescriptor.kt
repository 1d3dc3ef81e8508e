package com.galderel.android.descriptor.businessPartner

/**
 * Upper bound for the length of text fields.
 */
private const val TEXT_FIELD_MAX_LENGTH = 255

/**
 * Prefixes for generated row ids; appending an index gives the resource name.
 */
const val TRANSLATION_ID_GENERAL_BRANCHES = "generalBranches"
const val TRANSLATION_ID_GENERAL_ADDRESS = "generalAddress"
const val TRANSLATION_ID_GENERAL_CONTACT = "generalContact"

/**
 * Inclusive index range for generated row ids, 0 through 20.
 */
const val TRANSLATION_ID_VIEW_MIN_VALUE = 0
const val TRANSLATION_ID_VIEW_MAX_VALUE = 20

private const val TRANSLATION_ID_GENERAL_ACTIVITIES = "generalActivity"
private const val TRANSLATION_ID_GENERAL_SERVICE_CALLS = "generalServiceCall"
private const val TRANSLATION_ID_GENERAL_ASSIGNMENTS = "generalAssignment"

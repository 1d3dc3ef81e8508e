package com.galderel.android.descriptor.equipment

private const val TRANSLATION_ID_GENERAL_SERVICE_CALLS = "generalServiceCall"

/**
 * Serial number inputs accept at most 256 characters.
 */
private const val SERIAL_NUMBER_FIELD_MAX_LENGTH = 256

/**
 * Longer free-text inputs are capped at 512 characters.
 */
private const val TEXT_FIELD_MAX_LENGTH = 512
private const val TRANSLATION_ID_GENERAL_ACTIVITIES = "generalActivity"
private const val TRANSLATION_ID_GENERAL_MEASURING_POINTS = "generalMeasuringPoints"

/*
 * JSON key names for a shift's name and description fields.
 */
package com.galderel.android.entities.dto

const val DTOShift_DESCRIPTION: String = "description"

const val DTOShift_NAME: String = "name"

/*
 * Stream key names for the shift and project ids of a project-shift record.
 */
package com.galderel.android.entities.dto

const val DTOPROJECTSHIFT_SHIFT: String = "shift"

const val DTOPROJECTSHIFT_PROJECT: String = "project"

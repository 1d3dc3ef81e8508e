/*
 * JSON key names that Notification reads and writes.
 */
package com.galderel.android.entities.dto.inlines

const val SUBJECT = "subject"

const val MESSAGE = "message"

const val VALID_FROM = "validFrom"

const val VALID_TO = "validTo"

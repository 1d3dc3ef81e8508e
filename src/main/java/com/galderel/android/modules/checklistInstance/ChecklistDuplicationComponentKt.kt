/*
 * Shared constants: one request code and two element type strings.
 */
@file:JvmName("ChecklistDuplicationComponentKt")

package com.galderel.android.modules.checklistInstance

const val REQUEST_CODE_DUPLICATE_CHECKLIST = 127

const val TYPE_ATTACHMENT = "object-attachment"

const val TYPE_SIGNATURE = "signature"

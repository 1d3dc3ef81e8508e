package com.galderel.android.modules.conflict.base

const val EVENT_SYNC_VALIDATION_ERROR_DELETED = "sync_validation_error_deleted"
const val CLOSE_CURRENT_SCREEN = "close_current_screen"

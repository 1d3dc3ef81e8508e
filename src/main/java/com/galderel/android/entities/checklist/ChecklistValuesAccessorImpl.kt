package com.galderel.android.entities.checklist

const val CLOUD_VAR_OPEN_PREFIX = "@var("
const val CLOUD_REF_OPEN_PREFIX = "@ref("
const val CLOUD_REF_OR_VAR_CLOSE_SUFFIX = ")"

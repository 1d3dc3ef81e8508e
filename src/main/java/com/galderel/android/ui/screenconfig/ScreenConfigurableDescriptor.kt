package com.galderel.android.ui.screenconfig

/**
 * Upper limit on text length shared by configurable screens.
 */
const val MAX_TEXT_LENGTH = 512

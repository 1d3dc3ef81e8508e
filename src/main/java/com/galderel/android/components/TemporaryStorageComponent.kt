package com.galderel.android.components

/**
 * Folder name for temporary files; private, so only this file can use it.
 */
private const val TMP_FOLDER = "tmp"

/*
 * Holds the string key used to pass the tools container's read-only flag.
 */
@file:JvmName("ToolsModuleContainerKt")

package com.galderel.android.modules.tools

const val BUNDLE_IS_READ_ONLY = "ToolsModuleContainer.isReadOnly"

/*
 * Top-level constants for the work items screen: its configuration code, two keys under
 * "workItems" and two keys under "activity".
 */
@file:JvmName("WorkItemConfigValuesLoaderKt")

package com.galderel.android.ui.screenconfig

const val WORK_ITEM_SCREEN_CONFIGURATION_CODE = "WorkItems"

private const val SCREEN_CONFIG_KEY = "workItems"

const val WORK_ITEM_TITLE = "$SCREEN_CONFIG_KEY.title"

const val WORK_ITEM_MESSAGE = "$SCREEN_CONFIG_KEY.message"

const val WORK_ITEM_CHECKLISTS = "activity.checklists"
const val WORK_ITEM_RESERVED_MATERIALS = "activity.reservedMaterials"

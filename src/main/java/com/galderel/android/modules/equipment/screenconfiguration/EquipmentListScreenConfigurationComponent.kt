package com.galderel.android.modules.equipment.screenconfiguration

internal const val EQUIPMENT_LIST_SCREENCONFIG_CODE = "EquipmentList"
private const val POSITION_ZERO = 0
private const val POSITION_ONE = 1
private const val POSITION_TWO = 2
/**
 * Breadcrumb levels beyond this are shown as the "[...]" label.
 */
private const val BREADCRUMB_MAX_LEVEL = 3
private const val BREADCRUMB_MAX_LEVEL_LABEL = "[...]"

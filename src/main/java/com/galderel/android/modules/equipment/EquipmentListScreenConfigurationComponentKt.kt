/*
 * Defines a file-private tag string named after the screen configuration component.
 */
package com.galderel.android.modules.equipment

private const val TAG = "EquipmentListScreenConfigurationComponent"

/*
 * Holds private names of the list configuration JSON keys: layout, groups, fields,
 * actionsConfiguration and actions.
 */
@file:JvmName("ListConfigurationParserKt")

package com.galderel.android.components.screenconfig.list

//Globals
private const val LAYOUT_ELEMENT = "layout"
private const val GROUPS_ELEMENT = "groups"
private const val FIELDS_ELEMENT = "fields"
private const val ACTIONS_CONFIGURATION_ELEMENT = "actionsConfiguration"
private const val ACTIONS_ELEMENT = "actions"

/*
 * Field-name keys used when reading streams, writing them and looking up fields by name.
 */
package com.galderel.android.entities.dto

const val OBJECTID_STRING = "objectId"
const val REMARKS_STRING = "remarks"
const val CHARGE_OPTION = "chargeOption"
const val REPEAT_SWITCH = "repeatSwitch"

const val REPEAT = "repeat"

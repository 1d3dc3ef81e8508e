/*
 * Field-name keys that DTOPersonReservationType matches when reading and emits when writing.
 */
@file:JvmName("DTOPersonReservationTypeKt")

package com.galderel.android.entities.dto

const val DTOPersonReservationType_CODE: String = "code"
const val DTOPersonReservationType_NAME: String = "name"
const val DTOPersonReservationType_COLOR: String = "color"

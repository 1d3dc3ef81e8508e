/*
 * Key names for the three fields that DTOUdoMeta reads and writes.
 */
package com.galderel.android.entities.dto

const val DTOUdoMeta_NAME = "name"
const val DTOUdoMeta_DESCRIPTION = "description"
const val DTOUdoMeta_UDF_METAS = "udfMetas"

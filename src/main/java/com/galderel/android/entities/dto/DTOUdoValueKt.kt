/*
 * Key name under which DTOUdoValue reads and writes its meta reference.
 */
package com.galderel.android.entities.dto

const val DTOUdoValue_META = "meta"

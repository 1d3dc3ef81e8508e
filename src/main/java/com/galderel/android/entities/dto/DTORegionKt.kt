/*
 * Stream and lookup keys for region fields: parentId carries the parent's id, while parent names
 * the parent object itself.
 */
package com.galderel.android.entities.dto

const val DTORegion_PARENT_ID: String = "parentId"

const val DTORegion_PARENT: String = "parent"

const val DTORegion_DESCRIPTION: String = "description"

const val DTORegion_CODE: String = "code"

const val DTORegion_NAME: String = "name"

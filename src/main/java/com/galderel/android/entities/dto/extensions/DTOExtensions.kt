/*
 * Collects the real GUIDs of persistent items in list order and skips any item whose realGuid is
 * null.
 */
@file:JvmName("DTOExtensions")

package com.galderel.android.entities.dto.extensions

import com.galderel.android.database.itf.Persistent

fun <T : Persistent> List<T>.convertToGuidList(): List<String> {
	val guidList = mutableListOf<String>()
	forEach {
		val realGuid = it.realGuid()
		realGuid?.let { guidList.add(realGuid) }
	}
	return guidList
}

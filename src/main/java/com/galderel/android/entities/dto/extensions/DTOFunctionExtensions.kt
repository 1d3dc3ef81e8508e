/*
 * Treats a function as valid only when it is non-null and both its name and its body pass
 * isNotNullOrEmpty.
 */
@file:JvmName("DTOFunctionExtensions")

package com.galderel.android.entities.dto.extensions

import com.galderel.android.entities.dto.DTOFunction
import com.galderel.extensions.StringExtensions

fun DTOFunction?.checkFunctionValid(): Boolean {
	if (this == null) {
		return false
	}
	return StringExtensions.isNotNullOrEmpty(name) && StringExtensions.isNotNullOrEmpty(body)
}

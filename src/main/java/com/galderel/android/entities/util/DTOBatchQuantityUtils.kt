/*
 * Marks batch quantities with a blank objectId as parents.
 */
package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOBatchQuantity

fun DTOBatchQuantity.isParent(): Boolean =
    objectId.isNullOrBlank()

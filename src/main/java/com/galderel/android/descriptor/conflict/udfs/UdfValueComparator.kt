/*
 * Orders UDF values by their meta's guid string. A null value, missing meta or null guid counts as
 * smaller than any guid and equal to another such value.
 */
package com.galderel.android.descriptor.conflict.udfs

import com.galderel.android.entities.data.UdfValue

internal class UdfValueComparator : Comparator<UdfValue?> {

    override fun compare(left: UdfValue?, right: UdfValue?): Int {
        val leftMetaId = getUdfMetaId(left)
        val rightMetaId = getUdfMetaId(right)
        return if (leftMetaId == null && rightMetaId == null) 0
        else if (leftMetaId == null) -1
        else if (rightMetaId == null) 1
        else leftMetaId.compareTo(rightMetaId)
    }

    private fun getUdfMetaId(udfValue: UdfValue?): String? {
        return if (udfValue == null) null else udfValue.udfMeta?.realGuid()
    }
}

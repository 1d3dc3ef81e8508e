/*
 * Derives a view id for a UdfValue from its meta object type and the position of its name in that
 * type's sorted value list. Each type's list is fetched and sorted on first use, then cached until
 * cleanUp. Ids therefore stay stable between calls until the cache is cleared.
 */
package com.galderel.android.descriptor.udf

import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta.UdfMetaObjectType
import com.galderel.android.entities.sort.SortComparator
import com.galderel.android.entities.util.fetchUdfValues
import com.galderel.extensions.isNotNullOrEmpty
import java.util.Collections
import kotlin.math.abs

class UdfValueViewIdProvider: IUdfValueViewIdProvider {

    private val udfValuesCache = hashMapOf<UdfMetaObjectType, ArrayList<UdfValue>>()

    override fun getUdfValueViewId(udfValue: UdfValue): Int {
        val udfMeta = udfValue.udfMeta

        val typeName = udfMeta?.objectType
        val udfName = udfMeta?.name

        if (typeName.isNotNullOrEmpty() && udfName.isNotNullOrEmpty()) {
            // Returns 0 if the type or name is null or empty; valueOf throws
            // IllegalArgumentException if objectType is not a constant name of UdfMetaObjectType.
            return getUdfValueViewId(UdfMetaObjectType.valueOf(typeName!!), udfName!!)
        }

        return 0
    }

    private fun getUdfValueViewId(type: UdfMetaObjectType, udfName: String): Int {
        val idx = getUdfValueIndex(type, udfName)
        // For example, type X at index 3 gives "X_3", and the id is the absolute value of that
        // string's hashCode.
        val fullNameId = type.name + "_" + idx
        return abs(fullNameId.hashCode())
    }

    private fun getUdfValueIndex(type: UdfMetaObjectType, udfName: String): Int {
        val byCache = udfValuesCache
        var updated = byCache[type]
        val comparatorInstance = SortComparator()
        if (updated == null) {
            updated = fetchUdfValues(type, false)
            Collections.sort(updated, comparatorInstance)
            byCache[type] = updated
        }

        // A name that is not in the list maps to index 0, the same index as the first sorted
        // entry.
        val byFind = updated.indexOfFirst { udfName == it.udfMeta.name }.takeIf { it >= 0 }
        return byFind ?: 0
    }

    override fun cleanUp() {
        udfValuesCache.clear()
    }
}

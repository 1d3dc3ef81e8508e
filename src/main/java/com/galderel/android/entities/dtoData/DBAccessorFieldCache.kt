package com.galderel.android.entities.dtoData

import java.lang.reflect.Field

/**
 * Caches reflected fields keyed by class and field name, so a field that has already been looked up
 * is taken from the cache instead of being resolved by reflection again.
 */

object DBAccessorFieldCache {

    /**
     * Plain HashMap with no locking, so concurrent callers may resolve the same field twice.
     */
    private val map: MutableMap<FieldInfo, Field> = HashMap()

    fun getField(cls: Class<*>, fieldName: String): Field {
        val info = FieldInfo(fieldName, cls)
        val cachedField = map.get(info)
        var field = cachedField
        if (field == null) {
            field = getField(fieldName, cls)
        }
        // Only misses are stored, and lookups that return null are not cached, so they are retried
        // next time.
        if (cachedField == null && field != null) {
            map.put(info, field)
        }

        // Throws instead of returning null, so callers always get a usable field.
        return field ?: throw IllegalArgumentException(
            "no such field name to match with DB cls ${cls.name} field $fieldName"
        )
    }

    private data class FieldInfo(val name: String, val type: Class<*>)
}

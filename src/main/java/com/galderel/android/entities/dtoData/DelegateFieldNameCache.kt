package com.galderel.android.entities.dtoData

/**
 * Cache field name instances to avoid creation of duplicate String instances.
 */
object DelegateFieldNameCache {
    
    private val cache = hashMapOf<String, String>()
    
    /**
     * Text from the first "$" on is dropped, so "code$delegate" is stored as "code", and so is the
     * hand-written delegate field "codeDelegate". The map is not synchronized.
     */
    fun getCachedFieldName(fieldName: String): String {
        return cache.getOrPut(fieldName) {
            fieldName.substringBefore("$").removeSuffix("Delegate")
        }
    }
}

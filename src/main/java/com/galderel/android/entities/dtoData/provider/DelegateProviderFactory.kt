package com.galderel.android.entities.dtoData.provider

import com.galderel.android.database.itf.Persistent

/**
 * The factory class used for simplified delegate creation.
 * @param T class which extends [Persistent] with which this factory is db related.
 * @param fieldMap the field map in which the created delegates for property will safe the values.
 */
class DelegateProviderFactory<T : Persistent>(
    private val fieldMap: MutableMap<String, Any?>,
    private val defaultFieldValues: MutableMap<String, Any>
) {

    /**
     * Creates a new [DTOFieldDelegateProvider] with [fieldMap] and given default value.
     * @param defaultValue the default value for the property which is initially set.
     */
    fun <V> getNullableProvider(
        defaultValue: V? = null,
        preprocessor: (V) -> V = { it }
    ): DTOFieldDelegateProvider<T, V> {
        // The preprocessor is passed on to the delegate and runs on every set; by default it
        // returns the value unchanged.
        return DTOFieldDelegateProvider(fieldMap, defaultFieldValues, defaultValue, preprocessor)
    }

    /**
     * No preprocessor can be given here, so values are stored as set; a null defaultValue is still
     * not stored as a default.
     */
    fun <V> getProvider(defaultValue: V): DTOFieldDelegateProvider<T, V> {
        return DTOFieldDelegateProvider(fieldMap, defaultFieldValues, defaultValue)
    }
}

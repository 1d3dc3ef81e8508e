package com.galderel.android.entities.dtoData.provider

import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.loadPersistentData
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A custom delegate for Kotlin reflection API which is used to procced the value given to the
 * property to the needed key on [fields]. The persistent data is loaded by calling
 * [loadPersistentData] before a value is read.
 * @param fields The [MutableMap] to put extracted values of delegate together with another
 * properties to procces them for a later use.
 * @param defaultFields the map holding the default values, used while no value was set.
 * @param preprocessor a preprocessor which will be executed while setting the value.
 * Key with which the delegate put and read values is property name.
 */
class DTOFieldDelegate<E : Persistent, V>(
    private val fields: MutableMap<String, Any?>,
    private val defaultFields: MutableMap<String, Any>,
    private val preprocessor: (V) -> V
) : ReadWriteProperty<E, V>, Serializable {

    /**
     * Returns the value of the real property from the [fields] map, or the default value from
     * [defaultFields] if no value was set yet.
     * @param thisRef the object where this property is running.
     * @param property the name of the real property.
     * @return the value of the property.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: E, property: KProperty<*>): V {
        // The persistent data is loaded before any lookup, so a read never returns a stale or
        // default value for an entity whose stored fields were not yet loaded.
        thisRef.loadPersistentData()
        // The key check uses containsKey, so a value explicitly set to null is returned as null
        // instead of falling back to the default.
        return if (fields.containsKey(property.name)) fields[property.name] as V else defaultFields[property.name] as V
    }

    /**
     * Updates the value of the real property and put it under this property name into the [fields]
     * map.
     * @param thisRef the object where this property is running.
     * @param property the name of the real property.
     * @param value the new value for the real property.
     */
    override fun setValue(thisRef: E, property: KProperty<*>, value: V) {
        // Stores the preprocessed value, not the raw one, so every later read sees the
        // preprocessor's result.
        fields[property.name] = preprocessor(value)
        // Dropping the default afterwards keeps a single source per key; even if the entry is
        // later removed from fields, no old default comes back.
        defaultFields.remove(property.name)
    }
}

package com.galderel.android.entities.dtoData.provider

import com.galderel.android.database.itf.Persistent
import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty

/**
 * A custom delegate provider for Kotlin reflection API which is used to handle creating custom
 * delegates for properties.
 * @param fields the map where a given [DTOFieldDelegate] saves the values.
 * @param defaultFields the map where to save the initial default value for a given [DTOFieldDelegate].
 * @param defaultValue the default value for a given [DTOFieldDelegate].
 * @param preprocessor a preprocessor which will be executed while setting the value.
 */
class DTOFieldDelegateProvider<E : Persistent, V>(
    private val fields: MutableMap<String, Any?>,
    private val defaultFields: MutableMap<String, Any>,
    private val defaultValue: V?,
    private val preprocessor: (V) -> V = { it }
) : PropertyDelegateProvider<E, DTOFieldDelegate<E, V>> {

    /**
     * Provides the delegate for this object property where this delegate provider is attached. After
     * providing delegate begins working for corresponding property. Saves the default value for the
     * property if it is not null.
     * @param thisRef the object where this property is running.
     * @param property the property itself.
     */
    override fun provideDelegate(thisRef: E, property: KProperty<*>): DTOFieldDelegate<E, V> {
        // A null default is never stored, because defaultFields holds only non-null values; such a
        // property reads as null until it is set.
        defaultValue?.let {
            // This runs once per property when the delegate is provided, so a default set here can
            // be overwritten only by a setter call.
            defaultFields[property.name] = it
        }
        // All delegates share the same two maps, keyed by property name, so two properties with
        // the same name on one entity would share one value.
        return DTOFieldDelegate<E, V>(fields, defaultFields, preprocessor)
    }
}

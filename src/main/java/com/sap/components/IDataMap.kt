package com.sap.components

import android.os.Parcelable
import java.io.Serializable
import java.math.BigDecimal

/**
 * An interface used by clients to work with component data.
 */
interface IDataMap: Serializable, Parcelable
{
    /**
     * Gets a component value based on the information label.
     *
     * @param key label of the component value
     * @return value of the component or null
     */
    fun getInfoValue(key: String?): Any?

    /**
     * Gets the string value for a specified key.
     */
    fun getString(key: String?): String?

    /**
     * Gets the string value for a specified key.
     * If not found, returns its defaultValue parameter.
     */
    fun getString(key: String?, defaultValue: String?): String?

    /**
     * Gets the string array associated with the specified key.
     */
    fun getStringArray(key: String?): Array<String?>?

    /**
     * Gets the int value for a specified key.
     */
    fun getInt(key: String?): Int

    /**
     * Gets the int value for a specified key.
     * If not found, returns its defaultValue parameter.
     */
    fun getInt(key: String?, defaultValue: Int): Int

    /**
     * Gets the boolean value for a specified key.
     */
    fun getBoolean(key: String?): Boolean

    /**
     * Gets the boolean value for a specified key.
     * If not found, returns its defaultValue parameter.
     */
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean

    /**
     * Gets the long value for a specified key.
     */
    fun getLong(key: String?): Long

    /**
     * Gets BigDecimal value for a specified key.
     */
    fun getBigDecimal(key: String?): BigDecimal?

    /**
     * Gets the double value for a specified key.
     */
    fun getDouble(key: String?): Double

    /**
     * Gets an object class.
     */
    fun getObjectClass(key: String?): Class<*>?

    /**
     * Returns if a value is set for a specific field.
     */
    fun containsKey(key: String?): Boolean

    /**
     * Gets all key/value mappings.
     */
    val mappings: HashMap<String, Any>

    /**
     * Get an generic information using its identifier
     *
     * @param key the key for the information
     * @return the information object or null if the info is not available
     */
    fun <T> getValue(key: String?): T?

    fun merge(mergeFrom: IDataMap?)

    // Removes every mapping; a later size() is expected to report zero.
    fun clear()

    // Number of key/value mappings currently held, as also exposed through mappings.
    fun size(): Int

    //userinfo related.
    fun getUserInfoArrayList(key: String): ArrayList<*>?
    // Returns this map, so puts can be chained.
    fun putInfo(key: String, value: Any?): IDataMap
    // Removes the mapping for the key, so containsKey then reports false for it.
    fun removeInfo(key: String?)
}

/*
 * Reads a Field.Type from a parsed JSON map in which all five keys must be present.
 */
package io.gallero.genericdocument.entity

import org.json.JSONObject

object FieldTypeJson {

    /**
     * The string NONE gives a null commonType and JSONObject.NULL gives a null listIndex; a
     * numeric listIndex is cut to Int, so 2.0 gives 2.
     */
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): Field.Type =
        Field.Type(
            name = source.getValue("name") as String,
            fullName = source.getValue("fullName") as String,
            normalizedName = source.getValue("normalizedName") as String,
            commonType = if (source.getValue("commonType") != "NONE")
                CommonFieldType.valueOf(source.getValue("commonType") as String)
            else null,
            listIndex = if (source.getValue("listIndex") != JSONObject.NULL)
                (source.getValue("listIndex") as Number).toInt()
            else null,
        )

}

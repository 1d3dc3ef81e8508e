package com.galderel.android.utilities

import org.xmlpull.v1.XmlPullParser

object XmlParserUtils {
    /**
     * Get the attribute value as an integer. if does not exist
     * this method will return the default value.
     * get Attribute Value as Int.
     *
     * @param attrName The attribute name.
     * @param defValue The default value.
     * @return The integer value attr.
     */
    @JvmStatic
    fun getAttributeIntValue(parser: XmlPullParser, attrName: String, defValue: Int): Int {
        val value = parser.getAttributeValue("", attrName)
        // A value that is present but not an integer throws NumberFormatException instead of
        // returning defValue.
        return if (JavaUtils.isNotNullNorEmptyString(value)) value.toInt() else defValue
    }
}

/*
 * Reads an XML string with a pull parser into an AlertData holding header columns and rows of
 * cells. Before the first "rows" start tag, each "column" element becomes an AlertColumn filled
 * from its title and datatype children. After that tag, each "column" inside a "row" becomes an
 * AlertCell filled from its value, objecttype and objectid children, and each row's cells are
 * added as one list. Tag names match case-insensitively, and a single isHeader flag decides which
 * kind of object a column builds.
 */
package com.galderel.android.utilities

import com.galderel.android.GalderelException
import com.galderel.android.entities.data.AlertCell
import com.galderel.android.entities.data.AlertColumn
import com.galderel.android.entities.data.AlertData
import java.io.ByteArrayInputStream
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Parses alert XML into header columns and rows of cells; returns null for null or empty content,
 * and wraps parser and IO failures in GalderelException.
 */
@Throws(GalderelException::class)
fun parseData(content: String?): AlertData? {
    if (JavaUtils.isNullOrEmptyString(content)) {
        return null
    }

    try {
        val alertData = AlertData()

        val parser = XmlPullParserFactory.newInstance().newPullParser()
        // content cannot be null here because the empty check returned first; the bytes are UTF-8,
        // matching the encoding passed to setInput.
        val inputStream = ByteArrayInputStream(content!!.toByteArray(Charsets.UTF_8))
        parser.setInput(inputStream, "UTF-8")

        val Column = "column"
        val Title = "title"
        val DataType = "datatype"
        val Rows = "rows"
        val Row = "row"
        val Value = "value"
        val ObjectType = "objecttype"
        val ObjectId = "objectid"


        var column: AlertColumn? = null
        var row: AlertCell? = null

        alertData.columns = ArrayList()
        alertData.rows = ArrayList()

        // Nothing sets this back to true, so every column after the first rows tag is read as a
        // cell.
        var isHeader = true
        var rowList: ArrayList<AlertCell?>? = null

        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (Rows.equals(parser.name, ignoreCase = true)) {
                        isHeader = false
                    } else if (Row.equals(parser.name, ignoreCase = true)) {
                        rowList = ArrayList()
                    } else if (Column.equals(parser.name, ignoreCase = true)) {
                        if (isHeader) {
                            column = AlertColumn()
                        } else {
                            row = AlertCell()
                        }
                    } else if (Title.equals(parser.name, ignoreCase = true)) {
                        // nextText reads the element's text and moves to its end tag, so title,
                        // datatype, value, objecttype and objectid never reach the END_TAG branch.
                        column!!.title = parser.nextText()
                    } else if (DataType.equals(parser.name, ignoreCase = true)) {
                        column!!.dataType = parser.nextText()
                    } else if (Value.equals(parser.name, ignoreCase = true)) {
                        row!!.value = parser.nextText()
                    } else if (ObjectType.equals(parser.name, ignoreCase = true)) {
                        row!!.objectType = parser.nextText()
                    } else if (ObjectId.equals(parser.name, ignoreCase = true)) {
                        row!!.objectId = parser.nextText()
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (Column.equals(parser.name, ignoreCase = true)) {
                        if (isHeader) {
                            // A column is added only at its end tag, after its child elements have
                            // filled it.
                            alertData.columns.add(column)
                        } else {
                            rowList!!.add(row)
                        }
                    } else if (Row.equals(parser.name, ignoreCase = true)) {
                        // The row's list is added when the row closes, after all its cells have
                        // been collected.
                        alertData.rows.add(rowList)
                    }
                }
            }
            eventType = parser.next()
        }

        inputStream.close()

        return alertData
    } catch (e: XmlPullParserException) {
        // Parser and IO failures become GalderelException, keeping only the original message.
        throw GalderelException(GalderelException.Error.XMLException, "XmlPullParserException", e.message)
    } catch (e: IOException) {
        throw GalderelException(GalderelException.Error.IOException, "IOException", e.message)
    }
}

/*
 * Wraps the java.text.DateFormat style constants so that builders can take a typed style.
 */
package com.sap.components.datetime

import java.text.DateFormat

enum class DateFormatStyle(val style: Int)
{
    FULL(DateFormat.FULL),
    LONG(DateFormat.LONG),
    MEDIUM(DateFormat.MEDIUM),
    SHORT(DateFormat.SHORT)
}

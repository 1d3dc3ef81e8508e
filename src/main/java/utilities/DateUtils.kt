/*
 * Date extensions that shift a date by a Calendar field and return a new Date. Each call copies
 * the receiver into a fresh Calendar in the default time zone, so the receiver is not changed.
 */
package utilities

import java.util.Calendar
import java.util.Date

fun Date.addHours(amount: Int): Date = add(Calendar.HOUR_OF_DAY, amount)

fun Date.addDays(amount: Int): Date = add(Calendar.DATE, amount)

fun Date.add(calendarField: Int, amount: Int): Date =
        Calendar.getInstance().apply {
            time = this@add

            // Calendar.add carries overflow into larger fields, so addHours(25) lands one day and
            // one hour later.
            add(calendarField, amount)
        }.time

/*
 * Callback receiving a picked date, time or duration in milliseconds.
 */
package com.galderel.android.widgets.descriptor.date

interface OnNewDatePickedListener {
    fun onNewDatePicked(pickedDate: Long)
}

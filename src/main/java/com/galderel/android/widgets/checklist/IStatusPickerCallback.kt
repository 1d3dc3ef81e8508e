/*
 * Callback for a status picker: status changed, spare parts tapped.
 */
package com.galderel.android.widgets.checklist

interface IStatusPickerCallback {
    fun onStatusChanged()

    fun onSparePartsClicked()
}

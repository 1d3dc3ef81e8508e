/*
 * Copies edits from the measurement reading form into the wrapped DTOMeasurementReading, chosen by
 * row id; ids it does not know go to the base handler. Reading and difference are kept in step: a
 * new value for either first clears both and the isDifferenceEntered flag. The other value is then
 * worked out from the previous reading that fetchPreviousReading returns. The taken-by and date
 * handlers return true, while the inline text handlers return false.
 */
package com.galderel.android.descriptor.measuringPoint

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.fetchPreviousReading
import com.sap.fsm.R

import java.math.BigDecimal

class MeasurementReadingDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: DTOMeasurementReading
) : ViewDescriptorHandler<DTOMeasurementReading>(context, listener, reflectObject) {

    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
        return when (targetViewId) {
            R.id.measurement_reading_taken_by -> handleTakenByChanged(data)
            else -> super.onFieldValueChanged(targetViewId, data, shouldReload)
        }
    }

    override fun onPickDateAction(rowId: Int, date: Long): Boolean {
        return when(rowId) {
            R.id.measurement_reading_date -> handleReadingDatePick(date)
            else -> super.onPickDateAction(rowId, date)
        }
    }

    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
        return when(rowId) {
            R.id.measurement_reading_difference -> handleReadingDifferenceChanged(userInfo)
            R.id.measurement_reading_reading -> handleReadingChanged(userInfo)
            R.id.measurement_reading_remarks -> handleRemarksChanged(userInfo)
            R.id.measurement_reading_valuation -> handleValuationChanged(userInfo)
            else -> super.onInlineValueChanged(rowId, userInfo)
        }
    }

    private fun handleTakenByChanged(data: Intent?): Boolean {
        // If the response is null, the person who took the reading is cleared.
        val newTakenBy = DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "responseObject") as DTOPerson?
        reflectObject.createPerson = newTakenBy
        return true
    }

    private fun handleReadingDatePick(date: Long): Boolean {
        reflectObject.readingDateTime = date
        return true
    }

    private fun handleValuationChanged(userInfo: UserInfo?): Boolean {
        reflectObject.valuationCode = userInfo?.getString("responseObject")
        return false
    }

    private fun handleRemarksChanged(userInfo: UserInfo?): Boolean {
        reflectObject.remarks = userInfo?.getString("responseObject")
        return false
    }

    private fun handleReadingDifferenceChanged(userInfo: UserInfo?): Boolean {
        // Clearing first means that empty or non-numeric input leaves both values null instead of
        // stale.
        clearReading()
        userInfo?.getString("responseObject")?.let { readingNewValue ->
            reflectObject.readingDifference = try {
                // Example: a difference of "5" with a previous reading of 100 sets reading to 105.
                // With no previous reading, reading stays null while the difference is still
                // stored.
                BigDecimal(readingNewValue).also {
                    reflectObject.isDifferenceEntered = true
                    reflectObject.fetchPreviousReading()
                        ?.reading
                        ?.let { prev ->
                            reflectObject.reading = it.add(prev)
                        }
                }
            } catch (_: NumberFormatException) {
                // A parse failure leaves the difference null, and isDifferenceEntered stays false
                // because it is set only after a successful parse.
                null
            }
        }
        return false
    }

    private fun handleReadingChanged(userInfo: UserInfo?): Boolean {
        clearReading()
        userInfo?.getString("responseObject")?.let { readingNewValue ->
            reflectObject.reading = try {
                BigDecimal(readingNewValue).also {
                    // The difference is worked out only for counters whose valuation code alone is
                    // not enough. Example: a reading of 120 after a previous 100 gives a
                    // difference of 20. For other measuring points only the reading is stored.
                    if (reflectObject.measuringPoint!!.isCounter && !reflectObject.measuringPoint!!.isValuationCodeSufficient) {
                        reflectObject.fetchPreviousReading()
                            ?.reading
                            ?.let { prev ->
                                reflectObject.readingDifference = it.subtract(prev)
                            }
                    }
                }
            } catch (_: NumberFormatException) {
                null
            }
        }
        return false
    }

    /**
     * This resets both values and the entry-mode flag, so the handler that runs next alone sets
     * which value was entered.
     */
    private fun clearReading() {
        reflectObject.reading = null
        reflectObject.readingDifference = null
        reflectObject.isDifferenceEntered = false
    }
}

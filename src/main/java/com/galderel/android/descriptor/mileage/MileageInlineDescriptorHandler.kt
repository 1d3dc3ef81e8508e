/*
 * Writes inline edits from the mileage rows back into the DTOMileage, choosing the field by the
 * row id that MileageInlineDescriptor gave the row. Text values are read from the UserInfo under
 * the responseObject key. Ids not handled here go to MileageDescriptorHandler. Requests to switch
 * a row into edit mode are passed to an optional listener.
 */
package com.galderel.android.descriptor.mileage

import android.content.Context

import com.galderel.android.descriptor.SwitchToEditModeListener
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.sap.fsm.R

import java.math.BigDecimal

class MileageInlineDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: DTOMileage,
    screenConfig: ScreenConfigValuesLoader<DTOMileage>?
) : MileageDescriptorHandler(
    context,
    listener,
    reflectObject,
    screenConfig
) {
    /**
     * Set by the owner to receive edit-mode requests. While it is null, onSwitchToEdit does
     * nothing.
     */
    var switchToEditModeListener: SwitchToEditModeListener? = null
    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
        // Stays false for the text rows handled below, so only the distance unit row and the base
        // handler's result can produce true. Every text row returns false at once when there is no
        // mileage object.
        var result = false
        when (rowId) {
            R.id.mMileageCode -> {
                if (reflectObject == null) {
                    return false
                }
                reflectObject.code = userInfo?.getString("responseObject")
            }

            R.id.mMileageSource -> {
                if (reflectObject == null) {
                    return false
                }
                reflectObject.source = userInfo?.getString("responseObject")
            }

            R.id.mMileageDestination -> {
                if (reflectObject == null) {
                    return false
                }
                reflectObject.destination =
                    userInfo?.getString("responseObject")
            }

            // Unlike the other rows, this one returns true even when there is no mileage object.
            R.id.mileageDistanceUnit -> {
                if (reflectObject != null) {
                    reflectObject.distanceUnit =
                        userInfo?.getString("responseObject")
                }
                result = true
            }

            // A null response leaves the stored distance unchanged. Text that BigDecimal cannot
            // parse clears it: "12.5" is stored as 12.5, while "12,5" throws NumberFormatException
            // and sets distance to null.
            R.id.mMileageDistance -> {
                val distance: String? = userInfo?.getString("responseObject")
                if (distance != null) {
                    if (reflectObject == null) {
                        return false
                    }
                    reflectObject.distance = try {
                        BigDecimal(distance)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
            }

            R.id.mMileageNotes -> {
                if (reflectObject == null) {
                    return false
                }
                reflectObject.remarks = userInfo?.getString("responseObject")
            }

            else -> {
                result = super.onInlineValueChanged(rowId, userInfo)
            }
        }
        return result
    }

    /**
     * Forwards the row id to the listener when one is set.
     */
    override fun onSwitchToEdit(rowViewId: Int) {
        if (switchToEditModeListener != null) {
            switchToEditModeListener!!.switchToEditMode(rowViewId)
        }
    }

}

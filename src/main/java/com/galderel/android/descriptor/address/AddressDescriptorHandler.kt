/*
 * Applies user edits to an address DTO through the DTOAddressData type. Clear actions, inline text
 * changes and switch toggles each arrive through their own override. Country, state and county
 * form a chain: setting or clearing one level nulls the levels below it. When reflectObject is
 * null, every event goes straight to ViewDescriptorHandler. Only country, state, county, type and
 * the default-address switch mark the event as handled. The other fields are written and then the
 * base handler still runs.
 */
package com.galderel.android.descriptor.address

import android.content.Context

import androidx.annotation.IdRes

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dtoData.DTOAddressData
import com.sap.fsm.R

class AddressDescriptorHandler(
  context: Context,
  listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
  reflectObject: DTOAddress?
) : ViewDescriptorHandler<DTOAddress?>(context, listener, reflectObject) {

  /**
   * Handles the clear buttons on the country, state and type rows. Any other id, or a null DTO, is
   * passed to the base handler.
   */
  override fun onClearAction(@IdRes actionViewID: Int, userInfo: UserInfo?): Boolean {
    var isHandled = false
    val dto: DTOAddressData? = reflectObject
    if (dto != null) {
      when (actionViewID) {
        // Clearing cascades downward. Country drops state and county; state drops only county.
        R.id.mAddressCountry -> {
          dto.country = null
          dto.state = null
          dto.county = null
          isHandled = true
        }
        R.id.mAddressState -> {
          dto.state = null
          dto.county = null
          isHandled = true
        }
        R.id.mAddressType -> {
          dto.type = null
          isHandled = true
        }
      }
    }
    return if (isHandled) true else super.onClearAction(actionViewID, userInfo)
  }

  /**
   * Unlike the clear and switch paths, userInfo is non-null here. The response string is assigned
   * as it comes and may be null.
   */
  override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo): Boolean {
    var isHandled = false
    val dto: DTOAddressData? = reflectObject

    if (dto != null) {
      when (rowId) {
        R.id.addressPostOfficeBox -> {
          // Plain text rows like this one leave isHandled false, so super.onInlineValueChanged
          // also sees the change.
          dto.postOfficeBox = userInfo.getString("responseObject")
        }
        R.id.mAddressBlock -> {
          dto.block = userInfo.getString("responseObject")
        }
        R.id.mAddressBuilding -> {
          dto.building = userInfo.getString("responseObject")
        }
        R.id.mAddressCity -> {
          dto.city = userInfo.getString("responseObject")
        }
        // A new country resets state and county. For example, choosing a country after a state was
        // set leaves both state and county null.
        R.id.mAddressCountry -> {
          dto.country = userInfo.getString("responseObject")
          dto.state = null
          dto.county = null
          isHandled = true
        }
        R.id.mAddressCounty -> {
          dto.county = userInfo.getString("responseObject")
          isHandled = true
        }
        R.id.mAddressFloor -> {
          dto.floor = userInfo.getString("responseObject")
        }
        R.id.mAddressName -> {
          dto.name = userInfo.getString("responseObject")
        }
        R.id.mAddressName2 -> {
          dto.name2 = userInfo.getString("responseObject")
        }
        R.id.mAddressName3 -> {
          dto.name3 = userInfo.getString("responseObject")
        }
        R.id.mAddressRemarks -> {
          dto.remarks = userInfo.getString("responseObject")
        }
        R.id.mAddressRoom -> {
          dto.room = userInfo.getString("responseObject")
        }
        // A new state keeps the country but resets the county.
        R.id.mAddressState -> {
          dto.state = userInfo.getString("responseObject")
          dto.county = null
          isHandled = true
        }
        R.id.mAddressStreet -> {
          dto.street = userInfo.getString("responseObject")
        }
        R.id.mAddressStreetNo -> {
          dto.streetNo = userInfo.getString("responseObject")
        }
        R.id.mAddressType -> {
          dto.type = userInfo.getString("responseObject")
          isHandled = true
        }
        R.id.mAddressZipCode -> {
          dto.zipCode = userInfo.getString("responseObject")
        }
      }
    }
    return if (isHandled) true else super.onInlineValueChanged(rowId, userInfo)
  }

  /**
   * Only the default-address switch is handled here, and only while a DTO is present.
   */
  override fun onSwitchAction(@IdRes actionViewID: Int): Boolean {
    var isHandled = false
    val dto: DTOAddressData? = reflectObject
    if (dto != null) {
      when (actionViewID) {
        R.id.mAddressDefaultAddress -> {
          // Flips the stored flag rather than reading a value from the switch: true becomes false
          // and false becomes true.
          dto.defaultAddress = !dto.defaultAddress
          isHandled = true
        }
      }
    }
    return if (isHandled) true else super.onSwitchAction(actionViewID)
  }
}

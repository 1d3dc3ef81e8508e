/*
 * Builds the request to open the serial number picker for one reserved material and posts it. The
 * filter has three parts. DTOSerialNumber writes the base filter from the item's guid, the serial
 * numbers already held for this reserved material and the group. A warehouse match is added when
 * there is a warehouse, and the whole filter is wrapped in an inactive = 0 condition. Nothing is
 * started here; an event carries the intent together with the reserved material's id.
 */
package com.galderel.android.modules.reservedMaterial.viewholder

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSerialNumberHolder
import com.galderel.android.modules.reservedMaterial.model.ShowSerialNumberListEvent
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer
import com.galderel.android.modules.serialnumber.SerialNumberListFragment
import com.galderel.android.modules.serialnumber.SerialNumberModuleContainer
import com.galderel.android.utilities.EventBusUtils
import com.sap.fsm.R

/**
 * Shows to the user the [SerialNumberListFragment] filtering already used SNs on other items.
 **/
fun showSerialNumberList(
    reservedMaterial: DTOReservedMaterial,
    group: ReservedMaterialGroup,
    serialNumberHolder: ReservedMaterialSerialNumberHolder,
    context: Context
) {
    // Activity-level user info targets the serial number detail screen, titled with the plural
    // entity name.
    val userInfo = UserInfo.getActivityUserInfo(
        SerialNumberDetailContainer::class.java,
        Language.trans(R.string.EntityPluralName_SerialNumberItem), null
    )
    val reservedMaterialGuid = reservedMaterial.id
    // exclude serial numbers that are already used
    val filter = StringBuilder()
    // The holder's serial numbers for this reserved material id are passed as a list, and a
    // missing item falls back to an empty guid string.
    DTOSerialNumber.appendForSNWithoutUsedItems(
        reservedMaterial.item?.realGuid() ?: "",
        serialNumberHolder.get(reservedMaterialGuid).toList(),
        filter,
        group
    )

    if (reservedMaterial.warehouse != null) {
        val objects =
            arrayOf("warehouse", reservedMaterial.warehouse?.realGuid)
        // The leading " and " extends the filter written above; for example, warehouse guid W adds
        // " and warehouse = 'W' ".
        val valueStmt = String.format(" and %s = '%s' ", *objects)
        filter.append(valueStmt)
    }
    userInfo.addModuleListFragmentUserInfo(
        UserInfo.getModuleListFragmentUserInfo(
            SerialNumberListFragment::class.java,
            Language.trans(R.string.General_All_L),
            null,
            DTOSerialNumber.fetchSortStmt(),
            FilterUtils.addEqualExpression(
                "inactive",
                "0",
                filter.toString()
            )
        )
    )

    userInfo.putInfo(
        "general_target_activity_class",
        SerialNumberModuleContainer::class.java
    )
    // The screen is not started directly; a subscriber to ShowSerialNumberListEvent receives the
    // intent with its extras and the reserved material id.
    EventBusUtils.post(
        ShowSerialNumberListEvent(
            intent = Intent(context, SerialNumberModuleContainer::class.java).apply {
                putExtra("general_user_info_key", userInfo as Parcelable)
                putExtra("usedByReservedMaterials", true)
            }, reservedMaterialGuid
        )
    )
}

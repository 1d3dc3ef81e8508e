/*
 * Two helpers for enumerations and EMME instances. getEnumerationItems turns every enumeration of
 * a type into a picker item whose label comes from a string resource named by the placeholder,
 * with the enumeration's own translation as fallback. checkRelatedObjectForEditing decides
 * editability from the instance's related activity and service call.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOEmmeInstance
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.android.entities.util.DTOActivityUtils.isStatusOpen
import com.galderel.android.entities.util.DTOApprovableObjectUtils.isDeclined
import com.galderel.android.entities.util.DTOEmmeInstanceUtils.getRelatedActivity
import com.galderel.android.entities.util.DTOServiceCallUtils.isStatusClosed
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.isNotNullOrEmpty

@WorkerThread
fun getEnumerationItems(enumType: DTOEnumeration.EnumType, localizationPlaceholder: String, currentValue: String?): ArrayList<TextArrayPickerItem> {
    val enumtions = DTOEnumeration.fetchEnumerationsByType(enumType)
    val items = ArrayList<TextArrayPickerItem>()
    for (i in enumtions.indices) {
        val enumtion = enumtions[i]
        val label = String.format(localizationPlaceholder, enumtion.code)
        val stringId = AndroidUtils.getStringResId(label)
        // A resource id above zero means the named string exists.
        val labelText = if (stringId > 0) Language.trans(stringId) else enumtion.pickPriorNameTranslation()
        var defValue = if (enumtion.isDefault) enumtion.code else null
        // A non-empty currentValue overrides the default, so every item then carries the same
        // currentValue; otherwise only the default enumeration carries its own code.
        defValue = if (currentValue.isNotNullOrEmpty()) currentValue else defValue
        val item = TextArrayPickerItem(labelText, enumtion.code, defValue)
        items.add(item)
    }
    return items
}

/**
 * Returns false when the instance has neither a related activity nor a related service call.
 */
fun checkRelatedObjectForEditing(dto: DTOEmmeInstance): Boolean {
    val relatedActivity = getRelatedActivity(dto)
    val relatedServiceCall = dto.relatedServiceCall

    if (relatedActivity != null || relatedServiceCall != null) {
        // declined instances stay editable regardless of the related objects' status
        return (isDeclined(dto)
                || ((relatedActivity == null
                || isStatusOpen(relatedActivity))
                && (relatedServiceCall == null
                || !isStatusClosed(relatedServiceCall))))
    }
    return false
}

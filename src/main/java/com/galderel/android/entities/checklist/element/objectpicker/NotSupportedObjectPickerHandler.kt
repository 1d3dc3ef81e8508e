/*
 * Fallback handler for object types with no dedicated handler: it marks the type unsupported,
 * builds no picker screen and reports no related id, and only passes the inherited filter through.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOSyncObject

class NotSupportedObjectPickerHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override val dtoType: Class<DTOSyncObject>
        get() = DTOSyncObject::class.java

    override val isObjectTypeSupported: Boolean = false

    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? = null
    /**
     * A blank inherited filter becomes "1", which SQLite treats as true, so no row is excluded.
     */
    override fun getFilter(linkedGuid: String?): String = super.getFilter(linkedGuid).ifBlank { "1" }

    override fun getPickerUserInfo(
        alreadyPickedIDs: List<String>?,
        bindArgs: Array<ReflectArgs>
    ): UserInfo? = null
}

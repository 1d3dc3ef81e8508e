package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOSyncObject

/**
 * Strategy for one object type in an object picker checklist element: builds the picker screen and
 * the filters that relate it to linked pickers.
 */
interface IObjectPickerChecklistElementHandler {

    fun getPickerUserInfo(alreadyPickedIDs: List<String>?, bindArgs: Array<ReflectArgs>): UserInfo?

    val dtoType: Class<out DTOSyncObject>

    /**
     * Returns the where expression for selectable objects of this type, narrowed by the linked
     * picker's GUID when it is given.
     */
    fun getFilter(linkedGuid: String?): String

    /**
     * Returns the filter used when this type is reached from the linked element described by
     * element.
     */
    fun getReverseFilter(linkedGuid: String?, element: ObjectPickerChecklistElement): String

    /**
     * Gets the initial value overridden by the handler.
     * Returns null if no override is necessary.
     */
    fun getOverriddenInitialValue(originalValue: String): String? = null

    fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String?

    fun getDetailLabel(): String?

    val isObjectTypeSupported: Boolean

    /**
     * @return additional filter expression that's used only for inactive objects.
     */
    val inactiveFilter: String

}

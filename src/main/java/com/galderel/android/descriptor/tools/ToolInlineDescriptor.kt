/*
 * Tool variant of the inline equipment view. History comes from getToolHistory keyed by
 * dtoEquipment's real GUID, and the smart-forms and service-call groups are null. The
 * "relation.serviceCalls" and "relation.checklists" rows become empty, while every other relation
 * name is built by EquipmentInlineDescriptor.
 */
package com.galderel.android.descriptor.tools

import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.equipment.EquipmentInlineDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.getToolHistory
import com.galderel.android.ui.screenconfig.DescriptorListContainer

class ToolInlineDescriptor : EquipmentInlineDescriptor() {

    override fun getActivitiesForHistoryGroup(): List<DTOActivity> =
        getToolHistory(dtoEquipment.realGuid())

    override val smartFormsGroupDescriptors: BaseGroupDescriptor? get() = null

    override val allServiceCallsGroupDescriptors: GroupViewDescriptor? get() = null

    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        // Tools show no service call or checklist relations
        return when (name) {
            "relation.serviceCalls", "relation.checklists" -> {
                // Returns the shared empty container rather than null, so callers still receive a
                // container, just one with nothing in it.
                DescriptorListContainer.EMPTY
            }
            else -> {
                // Any other relation name keeps the parent's behaviour unchanged.
                super.getBaseRowDescriptors(name)
            }
        }
    }

}

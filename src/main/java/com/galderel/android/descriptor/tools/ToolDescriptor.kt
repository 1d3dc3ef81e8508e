/*
 * Tool variant of the equipment detail screen: history activities come from getToolHistory keyed
 * by the tool's real GUID, and no checklist or service-call rows are built.
 */
package com.galderel.android.descriptor.tools

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.equipment.EquipmentDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.getToolHistory

class ToolDescriptor : EquipmentDescriptor() {

    /**
     * equipment must already be set when this runs, or the non-null assertion throws.
     */
    override fun getActivitiesForHistoryGroup(): List<DTOActivity> =
        getToolHistory(equipment!!.realGuid())

    override fun getChecklistsDescriptor(): GroupViewDescriptor? = null

    override fun getAllServiceCallsDescriptor(): BaseRowDescriptor? = null
}

/*
 * Builds the read-only EHS overview screen for one activity. Once the activity DTO is bound, the
 * detail layout has two custom-style groups: a technician header and a list of checklist rows.
 * Only checklists whose template has a hazard type are listed, and a translated label row comes
 * before the first of them. The creation layout is empty, and the screen header and footer are
 * hidden.
 */
package com.galderel.android.descriptor.ehs

import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.TechnicianHeaderRowData
import com.galderel.android.descriptor.TechnicianHeaderRowDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dtoData.DTOActivityData
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

class EhsOverviewDescriptor : ScreenConfigurableDescriptor<DTOActivity>() {

    /**
     * Set only in onBindDTOCompleted; syncObject and the detail builders read it, so they throw if
     * used before a DTO is bound.
     */
    private lateinit var activity: DTOActivity

    override val syncObject: DTOActivity get() {
        return activity
    }

    override fun <T : Persistent?> onBindDTOCompleted(dto: T) {
        super.onBindDTOCompleted(dto)
        // The cast fails if the bound DTO is not a DTOActivity.
        activity = dto as DTOActivity
    }

    override fun getDefaultCreationDescriptor(
        actionMode: IDescriptor.ActionModeType?,
        mode: Int
    ): ArrayList<BaseGroupDescriptor> {
        // Returns no groups, so creation mode shows nothing.
        return ArrayList()
    }

    override fun getDefaultDetailDescriptor(
        actionMode: IDescriptor.ActionModeType?,
        mode: Int
    ): ArrayList<BaseGroupDescriptor?> {
        val detailDescriptors = ArrayList<BaseGroupDescriptor?>()
        val groupStyle = DetailGroupView.GroupStyleType.CUSTOM_STYLE
        detailDescriptors.add(
            IDescriptor.CreateGroupViewDescriptor(groupStyle, getHeaderDescriptor())
        )
        detailDescriptors.add(
            IDescriptor.CreateGroupViewDescriptor(groupStyle, getChecklistsDescriptors())
        )
        return detailDescriptors
    }

    private fun getHeaderDescriptor(): BaseRowDescriptor {
        // Requires the activity to also be a DTOActivityData; technician is null when no
        // responsible is loaded.
        val technician = (activity as DTOActivityData).loadResponsible()

        // The header title is the translated pattern filled with the technician's description, or
        // with the generic technician label when there is no technician.
        val headerData = TechnicianHeaderRowData(
            String.format(
                Language.trans(R.string.ehs_overview_header)!!,
                technician?.fetchDetailDescribe()
                    ?: Language.trans(R.string.ServiceCallCreation_Technician_L)
            ),
            Language.trans(R.string.ehs_overview_description)!!,
            technician
        )
        return TechnicianHeaderRowDescriptor(R.id.ehs_overview_header, headerData)
    }

    private fun getChecklistsDescriptors(): List<BaseRowDescriptor> {
        val descriptors = ArrayList<BaseRowDescriptor>(0)
        val checklists = activity.fetchAllChecklist()
        checklists.forEach { checklist ->
            checklist.template?.dtoAvailable
            // Checklists without a template are skipped.
            val template = checklist.template ?: return@forEach
            if (template.hazardType.isNotNullOrEmpty()) {
                // isFirstItem is read before the label and this row are added, so only the first
                // hazard-typed checklist gets true. For example, if checklists A and C of A, B, C
                // have hazard types, A gets true and C gets false.
                val data = ChecklistEhsRowData(
                    title = template.originalName ?: "",
                    template = checklist.template!!,
                    isFirstItem = descriptors.isEmpty()
                )
                val descriptor = ChecklistEhsRowDescriptor(R.id.ehs_overview_checklists_items, data = data)
                // The row's user info names the checklist instance edition container and passes
                // this instance's guid as its DTOChecklistInstance argument; the next line flags
                // it read-only.
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(
                    ChecklistInstanceEditionContainer::class.java,
                    null,
                    arrayOf(ReflectArgs(DTOChecklistInstance::class.java, checklist.realGuid()))
                )
                descriptor.mUserInfo.putInfo("checklist_readonly", true)
                descriptor.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW)
                // The label row is added once, just before the first checklist row, so no label
                // appears when no checklist qualifies.
                if (descriptors.isEmpty()) {
                    val title = Language.trans(R.string.Checklist_List_Title_L)!!
                    descriptors += EhsOverviewLabelRowDescriptor(R.id.ehs_overview_checklists_header, title)
                }
                descriptors.add(descriptor)
            }
        }
        return descriptors
    }

    /**
     * UDF metadata is looked up as activity metadata, matching the bound DTO.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        return DTOUdfMeta.UdfMetaObjectType.ACTIVITY
    }

    override fun isShowFooter(): Boolean {
        return false
    }

    override fun isShowHeader(): Boolean {
        return false
    }

}

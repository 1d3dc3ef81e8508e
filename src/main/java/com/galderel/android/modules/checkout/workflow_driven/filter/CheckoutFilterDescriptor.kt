/*
 * Builds the checkout filter screen from a CheckoutFilterEntity as one sorting group followed by
 * one filter group of eight rows. Each row is a computed property, so every read builds a new
 * descriptor from the entity's current values, loading the chosen business partner, person, topic
 * or equipment by its stored id. Each row gets a view id that CheckoutFilterDescriptorHandler
 * switches on, and most rows also carry userInfo describing the picker to open. When a pick
 * returns, the handler writes the result back into the same entity, and the next build shows it.
 */
package com.galderel.android.modules.checkout.workflow_driven.filter

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IDescriptor.ActionModeType
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivityTopic
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.modules.act.topic.ActivityTopicListFragment
import com.galderel.android.modules.act.topic.ActivityTopicModuleContainer
import com.galderel.android.modules.act.workflow.ActivityWorkflowStepListFragment
import com.galderel.android.modules.act.workflow.ActivityWorkflowStepModuleContainer
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.modules.equipment.EquipmentModuleContainer
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.sap.fsm.R

class CheckoutFilterDescriptor(filterEntity: CheckoutFilterEntity) :
    BaseFilterDescriptor<CheckoutFilterEntity>(filterEntity) {

    override fun creationDescriptor(
        invalidationActionMode: ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor> {
        // Group order is fixed: sorting first, then the filter rows in the order passed below.
        return ArrayList<BaseGroupDescriptor>().apply {
            // This id is the same one the handler returns from getSortByTypeViewId.
            add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.group_checkout_filter_sort_by)))
            add(
                createBaseFilterGroupDescriptor(
                    mineDescriptor,
                    businessPartnerDescriptor,
                    objectDescriptor,
                    workflowStepDescriptor,
                    responsibleDescriptor,
                    smartformsDescriptor,
                    activityTopicDescriptor,
                    equipmentDescriptor
                )
            )
        }
    }

    /**
     * The toggle starts from filterEntity.isMine; the handler's onSwitchAction flips it and also
     * clears responsibleId when it turns on.
     */
    private val mineDescriptor: BaseRowDescriptor
        get() = ToggleRowDescriptor(
            Language.trans(R.string.Activities_Segment_My_L),
            null,
            filterEntity.isMine
        ).apply {
            id = R.id.group_checkout_filter_business_mine
            userInfo = UserInfo.getToggleUserInfo(null, null)
            configBaseParams(true, false, false)
        }

    private val businessPartnerDescriptor: BaseRowDescriptor
        get() {
            val businessPartner = filterEntity.businessPartnerId?.let { DTOBusinessPartner(it) }
            // With no business partner chosen the row value stays null.
            val descriptorDate = businessPartner?.let { "[${it.code}] ${it.fetchDetailDescribe()}" }
            return NormalRowDescriptor(
                Language.trans(R.string.General_BusinessPartner_L),
                descriptorDate
            ).apply {
                setId(R.id.group_checkout_filter_business_partner)
            }
        }

    /**
     * When an object is bound, its display name replaces the generic "Object" label as the row
     * key, so the row title changes with the selection.
     */
    private val objectDescriptor: BaseRowDescriptor
        get() {
            val relatedObjectRef = filterEntity.getRelatedObject()
            val reletedObject = relatedObjectRef?.relatedObject
            val key = if (reletedObject == null) Language.trans(R.string.General_Object_F)
            else reletedObject.fetchDisplayName()
            val value =
                if (reletedObject == null) null else if (relatedObjectRef?.objectType == DtoObjectType.SERVICECALL.name) {
                    // This cast relies on objectType matching the kind of object that
                    // getRelatedObject returned.
                    val serviceCall = reletedObject as DTOServiceCall
                    "[${serviceCall.code}] ${
                        IDescriptor.getDetailLabel(
                            serviceCall
                        )
                    }"
                } else {
                    IDescriptor.getDetailLabel(reletedObject)
                }
            val args = arrayOf(
                ReflectArgs(String::class.java),
                ReflectArgs(String::class.java),
                ReflectArgs()
            )
            return NormalRowDescriptor(key, value).apply {
                setId(R.id.group_checkout_filter_related_object)
                userInfo = UserInfo.getPickerObjectUserInfo(
                    Language.trans(R.string.CreateActivity_SelectObject_T), args
                ).apply {
                    // Limits the picker to sales opportunities, quotations, orders and service
                    // calls.
                    putInfo(
                        "template_report_allowed_objecttype_enum", arrayListOf(
                            DtoObjectType.SALESOPPORTUNITY.name,
                            DtoObjectType.SALESQUOTATION.name,
                            DtoObjectType.SALESORDER.name,
                            DtoObjectType.SERVICECALL.name
                        )
                    )
                    // Both ids are passed as they are and are null when the entity has none.
                    putInfo(
                        "restricted_by_business_partner_id",
                        filterEntity.businessPartnerId
                    )
                    putInfo(
                        "allowed_service_call_by_id",
                        filterEntity.serviceCallId
                    )
                }
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }

    /**
     * Lets the user pick several workflow steps; the handler reads the chosen ids back as a list.
     */
    private val workflowStepDescriptor: BaseRowDescriptor
        get() {
            val title = Language.trans(R.string.ServiceAssignment_WorkflowStep)
            // A null workflowSteps list is treated as no selection, which gives an empty list
            // here.
            val statuses =
                filterEntity.workflowSteps?.map { DTOServiceAssignmentStatusDefinition(it) }
                    ?: emptyList()
            val value: String =
                DTOServiceAssignmentStatusDefinitionUtils.buildStatusesNameWithWorkflow(statuses)
            val args =
                if (statuses.isEmpty()) null else Array(statuses.size) {
                    ReflectArgs(
                        DTOServiceAssignmentStatusDefinition::class.java, statuses[it]
                    )
                }
            return NormalRowDescriptor(title, value).apply {
                setId(R.id.group_checkout_filter_workflow_step)
                userInfo = UserInfo.getActivityUserInfo(
                    ActivityWorkflowStepModuleContainer::class.java, title, args
                ).apply {
                    // The same args go to both the activity userInfo and the list fragment, which
                    // is restricted by the valid-status filter and sorted by the status sort
                    // statement.
                    addModuleListFragmentUserInfo(
                        ActivityWorkflowStepListFragment::class.java,
                        null,
                        args,
                        DTOServiceAssignmentStatusDefinitionUtils.fetchSortStmt(),
                        DTOServiceAssignmentStatusDefinitionUtils.fetchValidStatusFilter()
                    )
                    putInfo("general_actionbar_is_hide_search_menu", true)
                    // Multi-selection is switched on here because this row accepts a list of
                    // steps, unlike the single-pick rows.
                    putInfo("module_list_multi_selection_edit_support", true)
                    putInfo("general_actionbar_is_show_dropdown_menu", true)
                }
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }

    /**
     * Nullable because this row is dropped while isMine is on, so the filter group is handed null
     * in its place.
     */
    private val responsibleDescriptor: BaseRowDescriptor?
        get() {
            // The responsible row is left out while only the user's own items are shown
            if (filterEntity.isMine) return null

            val title = Language.trans(R.string.CreateActivity_Responsible_L)
            val responsible = filterEntity.responsibleId?.let { DTOPerson(it) }
            // Shows the person's full name, or null when no responsible is set.
            val value = responsible?.run { fullName }
            val args = arrayOf(ReflectArgs(DTOPerson::class.java))
            return NormalRowDescriptor(title, value).apply {
                setId(R.id.group_checkout_filter_responsible)
                // The extra pick action type argument here is the one difference from the other activity pickers,
                // which use the three-argument form.
                userInfo = UserInfo.getActivityUserInfo(
                    PersonModuleContainer::class.java, title, UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK, args
                ).apply {
                    // The person list is sorted by DTOPersonUtils' sort statement and limited by
                    // predicateForRelatedUser for the ERPUSER person type.
                    addModuleListFragmentUserInfo(
                        PersonListFragment::class.java,
                        Language.trans(R.string.General_All_L),
                        args,
                        DTOPersonUtils.fetchSortStmt(),
                        DTOPersonUtils.predicateForRelatedUser(
                            DTOPerson.DTOPersonType.ERPUSER.name, 0
                        )
                    )
                }
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }

    /**
     * The row's value text and the picker's option list both come from the entity, so the labels
     * and choices are defined in one place.
     */
    private val smartformsDescriptor: BaseRowDescriptor
        get() {
            val title = Language.trans(R.string.Checklist_List_Title_L)
            return NormalRowDescriptor(
                title, filterEntity.pickChecklistOptionsDescription()
            ).apply {
                setId(R.id.group_checkout_filter_smartforms)
                // The current checklistOption is passed as the String argument; the handler stores
                // the picked string back into that same field.
                userInfo = UserInfo.getPickerTextArrayUserInfo(
                    title,
                    arrayOf(
                        ReflectArgs(
                            String::class.java, filterEntity.checklistOption
                        )
                    ),
                    filterEntity.pickChecklistOptionsDescriptor()
                )
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }

    private val activityTopicDescriptor: BaseRowDescriptor
        get() {
            // The topic is loaded only when an id is stored, so with no topic the row value is
            // null.
            val topic = filterEntity.activityTopicId?.let {
                DTOActivityTopic(it)
            }
            val title = Language.trans(R.string.ActivityTopic_Title_L)
            return NormalRowDescriptor(title, topic?.run { fetchDetailDescribe() }).apply {
                setId(R.id.group_checkout_filter_activity_topic)
                userInfo = UserInfo.getActivityUserInfo(
                    ActivityTopicModuleContainer::class.java, title, null
                ).apply {
                    // The topic list excludes deleted records and is sorted by DTOActivityTopic's
                    // sort statements.
                    addModuleListFragmentUserInfo(
                        ActivityTopicListFragment::class.java,
                        Language.trans(R.string.General_All_L),
                        null,
                        DTOActivityTopic.fetchSortStmts(),
                        FilterUtils.addExcludeDeletedDtosFilter(null)
                    )
                }
                setAllowUrlClicks(false)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }

    private val equipmentDescriptor: BaseRowDescriptor
        get() {
            val equipment = filterEntity.equipmentId?.let {
                DTOEquipment(it)
            }
            val title = Language.trans(R.string.EntityPluralName_Equipment)
            return NormalRowDescriptor(title, equipment?.run { fetchDetailDescribe() }).apply {
                setId(R.id.group_checkout_filter_equipment)
                // The same sort statement is used for the flat list and the hierarchy, so both
                // views order equipment the same way.
                val sortStmt = DTOEquipment.fetchSortStmts()
                val selectEquipmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    EquipmentListFragment::class.java,
                    Language.trans(R.string.General_All_L),
                    null,
                    sortStmt,
                    FilterUtils.addExcludeDeletedDtosFilter(null)
                )
                // userInfo must be assigned before the next call, because the hierarchy builder
                // adds to this object together with the flat list userInfo.
                userInfo = UserInfo.getActivityUserInfo(
                    EquipmentModuleContainer::class.java, title, null
                )
                UserInfoUtils.EquipmentHierarchyBuilder.addEquipmentHierarchyToUserInfo(
                    userInfo,
                    selectEquipmentUserInfo,
                    sortStmt
                )
                setAllowUrlClicks(false)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
}

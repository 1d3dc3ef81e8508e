package com.galderel.android.descriptor.activity

import android.view.View
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IDescriptor.ActionModeType
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.CrewInlineDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ResponsibleInlineDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.descriptor.inline.TeamInlineDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivitySubType
import com.galderel.android.entities.dto.DTOActivityTopic
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils
import com.galderel.android.modules.act.header.ActivityHeaderViewInline
import com.galderel.android.modules.act.subtype.ActivitySubtypeListFragment
import com.galderel.android.modules.act.topic.ActivityTopicListFragment
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

open class ActivityInlineDescriptor : ScreenConfigurableDescriptor<DTOActivity>() {

    private var activityHeaderViewInline: ActivityHeaderViewInline? = null
    private lateinit var dtoActivity: DTOActivity
    private var isAssignmentCreationFromHome = false
    private var isFollowUpAssignment = false
    private var originalType: String? = null
    private var isInitialBindActivityCall = false
    override fun setup(screenConfigValuesLoader: ScreenConfigValuesLoader<DTOActivity>) {
        super.setup(screenConfigValuesLoader)
        // The header may already be bound before setup runs, so it is given the new loader here as
        // well; a header bound later picks it up in bindData.
        activityHeaderViewInline?.setScreenConfigValuesLoader(screenConfigValuesLoader)
    }

    override fun getCustomHeader(): GroupViewDescriptor? {
        val bindViewDescriptor = object : CustomLayoutRowDescriptor<DTOActivity>(R.layout.view_activity_screen_header, dtoActivity) {
            override fun bindData(view: View) {
                activityHeaderViewInline = view.findViewById(R.id.root)
                activityHeaderViewInline?.setScreenConfigValuesLoader(initializedScreenConfigValuesLoader)
                // The header reads the loader set on the line above, so that call has to come
                // before bindDto.
                activityHeaderViewInline?.bindDto(data, editTypeToActionMode(), onRowActionListener, isInitialBindActivityCall)
                activityHeaderViewInline?.setHazardLabelClickListener(getHazardLabelClickListener())
                // Only the first bind after the flag is set passes true to the header; every later
                // rebind passes false.
                isInitialBindActivityCall = false
            }
        }
        // The custom header sits flush at the top of the screen, with no top margin.
        return IDescriptor.CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, bindViewDescriptor)?.also { it.setMarginTop(0) }
    }

    private fun editTypeToActionMode(): ActionModeType {
        return when {

            // Edit mode maps to the pick action mode, not to a separate edit mode.
            isEditType -> ActionModeType.MODE_PICK

            isCreateType -> ActionModeType.MODE_CREATE

            else -> ActionModeType.MODE_SHOW

        }
    }

    private fun getFollowUpGroupDescriptors(): GroupViewDescriptor? {
        val closePrevious = getClosePreviousDescriptor()
        return InlineDescriptorUtils.createGroup(R.string.Activity_CreateFollowUp_L, closePrevious)
    }

    fun getClosePreviousDescriptor(): BaseRowDescriptor? {
        // The close-previous switch is offered only while creating an activity that is not a
        // follow-up assignment, and only when a previous activity exists.
        if (isCreateType && !isFollowUpAssignment) {
            val previousActivity = dtoActivity.previousActivity
            if (previousActivity != null) {
                val status = previousActivity.status
                // A previous activity with no status, or one that is an assignment, gets no
                // switch.
                if (!status.isNullOrEmpty() && !previousActivity.isTypeAssignment) {
                    // The switch starts checked only when the previous activity's status already
                    // equals CLOSED, ignoring case.
                    val isClosePreviousChecked = DTOActivityUtils.ActivityStatusType.CLOSED.name.equals(previousActivity.status, true)
                    return SwitcherRowInlineDescriptor(R.string.Activity_FollowUpsClosePrevious_L, isClosePreviousChecked).also {
                        it.id = R.id.mActivityClosePrevious
                        it.setEditable(isCreateType)
                        it.setLongTapForEditEnabled(isLongTapForEditEnabled)
                    }
                }
            }
        }
        return null
    }

    internal fun getCodeDescriptor(): BaseRowDescriptor? {
        val activityCode = dtoActivity.code
        // The code row appears only on the detail screen and only when the activity has a
        // non-empty code.
        if (!activityCode.isNullOrEmpty() && isDetailType) {
            // A missing translation becomes an empty label rather than null.
            val codeLabel = JavaUtils.getEmptyWhenNull(Language.trans(R.string.code))
            return TextInputInlineDescriptor(codeLabel, activityCode).also {
                it.id = R.id.mActivityCode
                it.setAllowUrlClicks(false)
                it.setLongTapForEditEnabled(isLongTapForEditEnabled)
                it.setBlankSpaceWhenNoIcon(true)
            }
        }
        return null
    }

    private fun getDetailsGroupDescriptors(): GroupViewDescriptor? {
        // Rows are added in display order; null entries stand for hidden rows and are passed on to
        // createGroup with the rest.
        val descriptors: MutableList<BaseRowDescriptor?> = ArrayList()
        descriptors.add(getResponsibleDescriptor())
        descriptors.add(getCrewDescriptor())
        descriptors.add(getTeamDescriptor())
        descriptors.add(getTypeDescriptor())
        descriptors.add(getSubtypeDescriptor())
        descriptors.add(getSubtopicDescriptor())
        descriptors.add(getStatusDescriptor())
        descriptors.add(getCancellationReasonDescriptor())
        descriptors.add(getExternalIdRowDescriptor(dtoActivity))
        descriptors.add(getPersonalDescriptor())
        descriptors.add(getAssignmentStatusDescriptor())
        return InlineDescriptorUtils.createGroup(R.string.details, *descriptors.toTypedArray())
    }

    /**
     * The responsible, team and crew rows are built first and then dropped as null when they
     * report themselves not visible.
     */
    internal fun getResponsibleDescriptor(): BaseRowDescriptor? {
        return ResponsibleInlineDescriptor(dtoActivity, isCreateType, isEditType).also {
            it.setLongTapForEditEnabled(isLongTapForEditEnabled)
        }.takeIf { it.isVisible }
    }

    internal fun getTeamDescriptor(): BaseRowDescriptor? {
        return TeamInlineDescriptor(dtoActivity, isCreateType, isEditType).also {
            it.setLongTapForEditEnabled(isLongTapForEditEnabled)
        }.takeIf { it.isVisible }
    }

    internal fun getCrewDescriptor(): BaseRowDescriptor? {
        return CrewInlineDescriptor(dtoActivity, isCreateOrEdit).also {
            it.setLongTapForEditEnabled(isLongTapForEditEnabled)
        }.takeIf { it.isVisible }
    }

    internal fun getTypeDescriptor(): BaseRowDescriptor? {
        // When an assignment is being created from home, no type row is shown.
        return if (!isAssignmentCreationFromHome) {
            // In a linked creation an assignment has no type row at all, unless it is a follow-up
            // assignment.
            if (isLinkedCreation() && dtoActivity.isTypeAssignment && !isFollowUpAssignment) {
                null
            } else {
                val moduleTitle = dtoActivity.pickModuleTitle()
                // The detail screen has nothing to show for a type with no module title, so the
                // row is left out.
                if (isDetailType() && moduleTitle.isNullOrEmpty()) {
                    null
                } else DropDownRowDescriptor(R.string.CreateActivity_Activity_L).also {
                    it.setValueWhenNoItems(moduleTitle)
                    it.id = R.id.mActivityType
                    it.setEditable(isCreateOrEdit)
                    if (isCreateOrEdit) {
                        // A synchronized activity whose type was originally an assignment keeps
                        // its type: the row is editable but gets no items and is not marked
                        // required, so no other type can be picked.
                        if (DTOActivityUtils.ActivityTypes.ASSIGNMENT.name == originalType && dtoActivity.isSynchronized) {
                            it.setLongTapForEditEnabled(isLongTapForEditEnabled)
                            // Returning here skips setItems and setRequired below; the long-tap
                            // setting is applied first because the trailing call after the if is
                            // not reached.
                            return it
                        }
                        // For a linked creation that is not a follow-up assignment the choices
                        // come from the current type with false passed, rather than from the
                        // activity's own pick list.
                        val pickTypeDescriptor =
                                if (isLinkedCreation() && !isFollowUpAssignment) DTOActivityUtils.pickTypeDescriptor(dtoActivity.type, false)
                                else dtoActivity.pickTypeDescriptor()
                        it.setItems(pickTypeDescriptor)
                        it.setRequired(true)
                    }
                    it.setLongTapForEditEnabled(isLongTapForEditEnabled)
                }
            }
        } else null
    }

    internal fun getSubtypeDescriptor(): BaseRowDescriptor? {
        // On the detail screen the subtype row is hidden when no subtype is set or it is
        // unavailable; in create or edit mode the row always shows so one can be picked.
        if (isDetailType() && (dtoActivity.subType == null || !dtoActivity.subType!!.getDTOAvailable())) {
            return null
        }
        return DropDownRowDescriptor(R.string.ActivitySubType_Title_L).also {
            // Translations are applied to the subtype before its label is read on the next line.
            DTOValueTranslationUtils.updateDtoWithTranslations(dtoActivity.subType)
            it.setValueWhenNoItems(IDescriptor.getDetailLabel(dtoActivity.subType))
            it.setShowAsDialog(true)
            it.id = R.id.mActivitySubtype
            it.setIconResId(R.drawable.assignment)
            if (isCreateOrEdit) {
                val sortStmts = DTOActivitySubType.fetchSortStmt()
                // Passing null here gives a predicate that only excludes deleted subtypes.
                val finalPredicate = FilterUtils.addExcludeDeletedDtosFilter(null)
                val selectClassArgs: Array<ReflectArgs?> = arrayOf<ReflectArgs?>(ReflectArgs(DTOActivitySubType::class.java))
                val title = Language.trans(R.string.General_All_L)
                val allTextInfo = UserInfo.getModuleListFragmentUserInfo(ActivitySubtypeListFragment::class.java, title, selectClassArgs, null, sortStmts, finalPredicate)
                it.setUserInfo(allTextInfo)
                // In create or edit mode the row opens the subtype list in pick mode, titled with
                // the translated "All" label.
                it.configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            it.setLongTapForEditEnabled(isLongTapForEditEnabled)
        }
    }

    internal fun getSubtopicDescriptor(): BaseRowDescriptor? {
        // Outside the detail screen a topic can only be picked once an available subtype is set
        if (!isDetailType() && (dtoActivity.subType == null || !dtoActivity.subType!!.getDTOAvailable())) {
            return null
        }
        // On the detail screen the topic row is shown only when an available topic is already set.
        if (isDetailType() && (dtoActivity.topic == null || !dtoActivity.topic!!.getDTOAvailable())) {
            return null
        }
        return DropDownRowDescriptor(R.string.ActivityTopic_Title_L).also {
            // Translations are applied to the topic before its label is read on the next line.
            DTOValueTranslationUtils.updateDtoWithTranslations(dtoActivity.topic)
            it.setValueWhenNoItems(IDescriptor.getDetailLabel(dtoActivity.topic))
            it.id = R.id.mActivitySubtopic
            it.setShowAsDialog(true)
            if (isCreateOrEdit) {
                val selectClassArg = ReflectArgs(DTOActivityTopic::class.java)
                val sortStmts = DTOActivityTopic.fetchSortStmts()
                // The topic list is limited to topics related to the chosen subtype, which the
                // check above guarantees is set outside the detail screen.
                val predicate = DTOActivityTopic.predicateForRelatedAllTopics(dtoActivity.subType?.realGuid())
                val title = Language.trans(R.string.General_All_L)
                val allTextInfo = UserInfo.getModuleListFragmentUserInfo(ActivityTopicListFragment::class.java, title, arrayOf(selectClassArg), null, sortStmts, predicate)
                it.setUserInfo(allTextInfo)
                it.configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            it.setLongTapForEditEnabled(isLongTapForEditEnabled)
        }
    }

}

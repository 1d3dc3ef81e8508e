/*
 * Runs a full-screen multi-select list of activities whose single toolbar action is one of several
 * batch operations: take over, hand over to a team or person, print and send, or pick one activity
 * to attach to. initializeData reads the mode from the user info and sets the matching toolbar
 * action id. When the user confirms, the adapter's action processor dispatches on that id. Take
 * over and hand over park the selection in objectsToReassign until a confirm dialog event or a
 * picker screen result arrives. processReassignment then updates each activity on a background
 * scope, returns counts and a message as the activity result, and finishes.
 */
package com.galderel.android.modules.act

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.ActivityBatchAction
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.addLogbookInternal
import com.galderel.android.entities.util.getTeamJoin
import com.galderel.android.entities.util.getTeamLeader
import com.galderel.android.entities.util.getTeamWithLeaderFilter
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.LogbookType
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.IModuleComponent
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.FilterDataProvider
import com.galderel.android.modules.filter.FilterEntityProvider
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendComponent
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration
import com.galderel.android.modules.teams.TeamsListFragment
import com.galderel.android.modules.teams.TeamsModuleContainer
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

class ActivityBatchActionModuleContainer : BaseModuleContainer(), PrintAndSendComponent.Listener,
        PrintAndSendComponent.PrintPdfUpdateParameter {

    /**
     * Holds at most one background job scope; each new job cancels the previous scope first, and
     * onDestroy cancels whatever is left.
     */
    private var scope: CoroutineScope? = null
    /**
     * Selection waiting for the take-over confirm or the handover picker result; cleared once that
     * answer has been handled, whatever it was.
     */
    private var objectsToReassign: List<DTOActivity>? = null
    /**
     * Last selection passed to the action processor, kept for the print-and-send callbacks that
     * arrive later through the Listener and PrintPdfUpdateParameter interfaces.
     */
    private var selectedList: List<DTOActivity>? = null
    /**
     * Dialog tag that onEvent matches, so button clicks from any other dialog posted on the same
     * event bus are ignored.
     */
    private val takeOverTag = "takeOverTag"
    /**
     * Lets onActivityResult tell the handover picker's result apart from the results that are only
     * forwarded to printAndSendComponent.
     */
    private val requestCodeHandover = 100
    private val printAndSendComponent = PrintAndSendComponent<DTOActivity>()

    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)
        // Each branch sets a distinct action id that the processor below switches on. Any
        // non-blank value not listed here, not only a missing mode, gets the take-over action.
        when (reassignmentAction) {
            "team_handover_reassignment_action" -> {
                getMultiSelectionListEditAdapter().updateToolbarAttribute(R.drawable.save_checkmark_white,
                        R.id.activityActionHandoverToTeam,
                        R.string.handover_to_team,
                        R.string.select_activities_to_handover_to_team)
            }
            "print_and_send_action" -> {
                getMultiSelectionListEditAdapter().updateToolbarAttribute(R.drawable.save_checkmark_white,
                        R.id.activityActionPrintAndSend,
                        R.string.General_Export_L,
                        R.string.select_activities_group_print_and_send)
            }
            "person_handover_reassignment_action" -> {
                getMultiSelectionListEditAdapter().updateToolbarAttribute(R.drawable.save_checkmark_white,
                        R.id.activityActionHandoverToPerson,
                        R.string.handover_to_person,
                        R.string.select_activities_to_handover_to_person)
            }
            "select_activity_attach_to" -> {
                getMultiSelectionListEditAdapter().updateToolbarAttribute(R.drawable.save_checkmark_white,
                        R.id.activityActionSelectActivityAttachTo,
                        R.string.select_activity_to_attach,
                        R.string.select_activity_to_attach)
            }
            else -> {
                getMultiSelectionListEditAdapter().updateToolbarAttribute(R.drawable.save_checkmark_white,
                        R.id.activityActionTakeIt,
                        R.string.take,
                        R.string.select_activities_to_takeover)
            }
        }

        getMultiSelectionListEditAdapter().apply {
            // The id passed in is the one set above, so exactly one branch runs per screen mode;
            // the else branch mirrors the take-over default.
            setActionProcessor { items: List<*>, actionId: Int ->
                selectedList = items as? MutableList<DTOActivity>
                when (actionId) {
                    R.id.activityActionHandoverToTeam -> {
                        handOverToTeam(items as MutableList<DTOActivity>)
                    }
                    R.id.activityActionPrintAndSend -> {
                        printAndSendActions(items as MutableList<DTOActivity>)
                    }
                    R.id.activityActionHandoverToPerson -> {
                        handOverToPerson(items as MutableList<DTOActivity>)
                    }
                    R.id.activityActionSelectActivityAttachTo -> {
                        attachReportAction(items as MutableList<DTOActivity>)
                    }
                    else -> {
                        takeOver(items as MutableList<DTOActivity>)
                    }
                }
            }
            // Turns on edit mode as soon as the fragment is ready, so the list opens directly in
            // selection mode.
            setOnFragmentInitializer {
                getMultiSelectionListEditAdapter().updateEditMode(true)
            }

            // Cancelling the selection closes the whole screen, because selection is the only
            // thing it offers.
            isExitFromActivityOnCancelEditing = true
            isExitFromEditOnFinishEditing = false
        }
    }

    /**
     * Every mode chosen in initializeData depends on this key; a null or blank value throws
     * instead of falling into the take-over default. Fragments restored with a recreated screen
     * ask before initializeData has read the user info, so it is then read from the intent.
     */
    internal val reassignmentAction: String
        get() {
            val userInfo = mUserInfo ?: intent.getParcelableExtra<UserInfo>("general_user_info_key")
            val reassignmentAction = userInfo?.getString("reassignment_action")
            if (reassignmentAction.isNullOrBlank()) {
                throw IllegalArgumentException("UserInfo key reassignment_action cannot be null or empty!")
            }
            return reassignmentAction
        }

    private fun takeOver(objectList: MutableList<DTOActivity>) {
        objectsToReassign = objectList
        // Showing the dialog changes nothing by itself. The decision arrives later as a
        // DialogButtonClickedEvent handled in onEvent, matched by takeOverTag.
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.take) ?: "")
            .setMessage(Language.trans(R.string.take_it_warning_multiple) ?: "")
            .setPositiveButton(Language.trans(R.string.General_OK_L) ?: "")
            .setNegativeButton(Language.trans(R.string.General_Dismiss_L) ?: "")
            .build()
            .show(supportFragmentManager, takeOverTag)
    }

    /**
     * Positive button with a pending selection reassigns it to the signed-in user with no team.
     * Any button, including dismiss, clears the pending list so a stale selection cannot be
     * reapplied.
     */
    @Subscribe
    fun onEvent(event: DialogButtonClickedEvent) {
        if (takeOverTag == event.dialogTag) {
            if (event.which == DialogInterface.BUTTON_POSITIVE && objectsToReassign.isNotNullNorEmpty()) {
                objectsToReassign?.let { objectsToReassign ->
                    val currentUserUnmanaged = DTOPerson(GalderelApplication.profileObject.erpUserId)
                    processReassignment(objectsToReassign, currentUserUnmanaged, null) { total ->
                        Language.trans(R.string.activities_taken_over, total) ?: ""
                    }
                }
            }

            objectsToReassign = null
        }
    }

    /**
     * Opens the teams list sorted by name ascending, which gives "name ASC", limited by the filter
     * and join from getTeamWithLeaderFilter and getTeamJoin.
     */
    private fun handOverToTeam(objectsToBeReassigned: MutableList<DTOActivity>) {
        val title = Language.trans(R.string.teams) ?: ""
        val sort = "name ${BaseFilterEntity.SortType.ASC.name}"
        handOver(objectsToBeReassigned,
                TeamsModuleContainer::class.java,
                TeamsListFragment::class.java,
                title,
                sort,
                getTeamWithLeaderFilter(),
                getTeamJoin())
    }

    private fun handOverToPerson(objectsToBeReassigned: MutableList<DTOActivity>) {
        val title = Language.trans(R.string.ModulesList_Employees) ?: ""
        val sort = DTOPersonUtils.fetchSortStmt()
        // In handing over the person, we can only hand it over to erp users. so we filter the list of person with type ERPUSER
        val descriptionPredicate = DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name, 0)
        // we cannot hand over to ourselves.
        val filter = "$descriptionPredicate AND id != '${GalderelApplication.profileObject.erpUserId}'"
        handOver(objectsToBeReassigned,
                PersonModuleContainer::class.java,
                PersonListFragment::class.java,
                title,
                sort,
                filter,
                null)
    }

    /**
     * Stores the selection before leaving, because the picked item only comes back through
     * onActivityResult with requestCodeHandover. The picker opens the given list module over a
     * lazy-loading list with sync disabled.
     */
    private fun handOver(objectsToBeReassigned: MutableList<DTOActivity>,
                         activityClass: Class<out Activity?>,
                         fragmentClass: Class<out IModuleComponent>,
                         moduleTitle: String,
                         sort: String,
                         filter: String,
                         join: String?) {
        objectsToReassign = objectsToBeReassigned
        val intent = UserInfoBuilder()
                .setTargetActivity(moduleTitle, activityClass, 0)
                .setTargetFragment(fragmentClass,
                        Language.trans(R.string.General_All_L) ?: "",
                        ReflectArgs.toReflectArgs(ILazyLoadingDtoList::class.java, null, null),
                        join,
                        sort,
                        filter)
                .setSyncDisabled()
                .buildIntent(this)

        startActivityForResult(intent, requestCodeHandover)
    }

    /**
     * Selected activities, object type, title, icon and current filter data go into one
     * configuration. The component then calls back onRegularPrintAndSend or onPrepareIntent on
     * this class.
     */
    private fun printAndSendActions(objectsToBeReassigned: MutableList<DTOActivity>) {
        val buildConfiguration = PrintAndSendConfiguration(objectsToBeReassigned,
                DtoObjectType.ACTIVITY.name,
                Language.trans(R.string.CreateActivity_Activity_L) ?: "",
                R.drawable.activity,
                getActivityResultData(objectsToBeReassigned))
        printAndSendComponent.start(this, buildConfiguration, this)
    }

    /**
     * Takes filter state from the visible fragment only if it implements the provider interfaces;
     * otherwise null is passed for that part.
     */
    private fun getActivityResultData(selectedActivities: List<DTOActivity>): ActivityBatchListFilterData {
        val currentFragment = this@ActivityBatchActionModuleContainer.currentFragment
        val filterEntity = (currentFragment as? FilterEntityProvider)?.filterEntity
        val filterData = (currentFragment as? FilterDataProvider)?.filterData
        return getActivityBatchListFilterDataInstance(filterEntity, filterData, selectedActivities)
    }

    /**
     * Returns only the first selected activity's guid to the caller. An empty selection still
     * finishes with RESULT_OK, just without the extra.
     */
    private fun attachReportAction(dtosToAttach: MutableList<DTOActivity>) {
        val intent = Intent()
        if (dtosToAttach.isNotEmpty()) {
            intent.putExtra("attach_to_activity_id", dtosToAttach[0].realGuid())
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The handover result is processed first. Every result, whatever its request code, is then
     * also forwarded to printAndSendComponent; the lambda runs when it reports the report as
     * attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeHandover) {
            processHandOverResult(resultCode, data)
        }
        // get attachToId if user want to attach pdf to an activity.
        val attachToId = data?.getStringExtra("attach_to_activity_id")
        // let the printAndSendComponent handle the print and send to entity
        printAndSendComponent.onActivityResult(this, requestCode, resultCode, data, this, DTOActivity::class.java, attachToId) {
            DialogTool.showNonModalMessage(GalderelApplication.mContext, R.string.report_attached_to_selected_activity)
            finish()
        }
    }

    private fun processHandOverResult(resultCode: Int, data: Intent?) {
        // All three conditions are needed: RESULT_OK, a pending selection, and returned data.
        // Otherwise nothing is reassigned and the pending list is simply cleared below.
        if (resultCode == Activity.RESULT_OK && objectsToReassign.isNotNullNorEmpty() && data != null) {
            // The let binds the list to a local, so clearing objectsToReassign at the end of this
            // method, which runs before the coroutine does, leaves the job's list intact.
            objectsToReassign?.let { objectsToBeReassigned ->
                showLoading(true, 0)
                ScopeProvider.cancel(scope)
                scope = ScopeProvider.newScope(DispatcherProvider.default).also {
                    it.launch(DispatcherProvider.default) {
                        val resultObject = data.getParcelableExtra<DTOSyncObject>("responseObject")
                        // A picked team yields its leader as responsible plus the team itself; a
                        // picked person yields that person and a null team.
                        val newResponsible = extractNewResponsible(resultObject)
                        val newResponsibleTeam = extractNewTeam(resultObject)

                        // Hides the spinner shown above before processReassignment shows its own.
                        withContext(DispatcherProvider.main) {
                            hideLoading(true, 0)
                        }

                        if (newResponsible != null) {
                            processReassignment(objectsToBeReassigned, newResponsible, newResponsibleTeam) { total ->
                                if (newResponsibleTeam != null) {
                                    Language.trans(R.string.activities_handed_over, total, newResponsibleTeam.name) ?: ""
                                } else {
                                    Language.trans(R.string.activities_handed_over, total, newResponsible.fetchDetailDescribe()) ?: ""
                                }
                            }
                        } else if (newResponsibleTeam != null) {
                            val data = Intent()
                            data.putExtra("reassignment_result_message", Language.trans(R.string.cannot_handover_missing_leader))
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                }
            }
        }

        objectsToReassign = null
    }

    /**
     * If target is team, extract team.
     */
    internal fun extractNewTeam(pickedItem: DTOSyncObject?): DTOTeam? {
        return if (pickedItem is DTOTeam) {
            pickedItem
        } else {
            null
        }
    }

    /**
     * If target is team, then leader is the new responsible *EXCEPT* if the team has no leader
     * If target is person, use person as new responsible
     */
    internal fun extractNewResponsible(pickedItem: DTOSyncObject?) = when (pickedItem) {
        is DTOTeam -> pickedItem.fetchLeader() ?: getTeamLeader(pickedItem.realGuid())
        else -> pickedItem as DTOPerson?
    }


    /**
     * Runs on a fresh background scope. Success counts only activities whose reassign returned
     * true, but a handover logbook entry is written for every activity. The message always uses
     * the full selection size. Example: 5 selected, 3 succeed gives the message for 5 plus the
     * warning, all_count 5, success_count 3.
     */
    internal fun processReassignment(
            objectsToBeReassigned: List<DTOActivity>,
            newResponsible: DTOPerson,
            newResponsibleTeam: DTOTeam?,
            messageBuilder: ((Int) -> String)?
    ) {
        showLoading(true, 0)

        ScopeProvider.cancel(scope)
        scope = ScopeProvider.newScope(DispatcherProvider.default).also {
            it.launch(DispatcherProvider.default) {
                var successfullyTakenOverCount = 0

                for (objectToBeReassigned in objectsToBeReassigned) {
                    val action = ActivityBatchAction(objectToBeReassigned)

                    val reassignResult = action.reassign(newResponsible, newResponsibleTeam, true)
                    if (reassignResult) {
                        successfullyTakenOverCount++
                    }

                    // does not matter if failed or not, add logbook
                    addLogbookInternal(DtoObjectType.ACTIVITY, objectToBeReassigned.realGuid(), LogbookType.HandOver, null, null)
                }

                val allItemCount = objectsToBeReassigned.size

                val data = Intent()
                // A null messageBuilder leaves an empty message, so a partial failure then yields
                // only the space-prefixed warning.
                var resultMessage = messageBuilder?.invoke(allItemCount).orEmpty()
                if (allItemCount != successfullyTakenOverCount) {
                    // add warning that some failed
                    resultMessage += " ${Language.trans(R.string.take_it_checklist_permission_warning)}"
                }
                // setting data
                data.putExtra("reassignment_result_message", resultMessage)
                data.putExtra("reassignment_result_all_count", allItemCount)
                data.putExtra("reassignment_result_success_count", successfullyTakenOverCount)

                // The result is set and the screen finished from the background job; the spinner
                // is hidden on the main dispatcher afterwards.
                setResult(RESULT_OK, data)
                finish()

                withContext(DispatcherProvider.main) {
                    hideLoading(true, 0)
                }
            }
        }
    }

    /**
     * Cancels any reassignment or handover job still running when the screen is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        ScopeProvider.cancel(scope)
    }

    /**
     * Prints only the first activity of the last selection, and does nothing if no selection was
     * ever made.
     */
    override fun onRegularPrintAndSend(fileName: String?) {
        selectedList?.let {
            printAndSendComponent.printPdfInternal(fileName, false, it[0], this@ActivityBatchActionModuleContainer, this@ActivityBatchActionModuleContainer)
        }
    }

    /**
     * Unlike the regular print, the prepared intent carries the whole selection together with the
     * current list filter data.
     */
    override fun onPrepareIntent(intent: Intent) {
        selectedList?.let { list ->
            DTOActivityUtils.appendActivityPdfIntentParameters(intent, list, getActivityResultData(list))
        }
    }

    /*
       # Overrides below
   */
    override fun getDTOClass(): Class<DTOActivity> = DTOActivity::class.java

    /**
     * Sync is switched off on this screen: both the button and support report false.
     */
    override fun isSyncButtonVisible(): Boolean = false

    override fun isSyncSupported(): Boolean = false
}

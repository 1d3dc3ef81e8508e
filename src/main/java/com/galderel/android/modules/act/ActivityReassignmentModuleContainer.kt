/*
 * Lets the user pick several activities and then take them over, hand them to a person, or hand
 * them to a team. The "reassignment_action" value in UserInfo chooses the toolbar button, and the
 * action id of that button sends the selection either to takeOver or to handOver. takeOver asks
 * for confirmation in a dialog whose answer comes back through onEvent. handOver opens a person or
 * team picker whose answer comes back through onActivityResult. objectsToReassign holds the
 * selection between asking and answering, and it is cleared after every answer.
 * processReassignment reassigns and logs each activity in a coroutine, sets the result extras and
 * finishes the screen; scope always holds the latest job, so starting a new job or destroying the
 * screen cancels the old one.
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
import com.galderel.android.database.itf.DTOList
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.ActivityReassignment
import com.galderel.android.entities.util.addLogbookInternal
import com.galderel.android.entities.util.getTeamLeader
import com.galderel.android.entities.util.getTeamWithLeaderFilter
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.LogbookType
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.IModuleComponent
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.modules.teams.TeamsListFragment
import com.galderel.android.modules.teams.TeamsModuleContainer
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The reassignment intent keys (REASSIGNMENT_ACTION, REASSIGNMENT_RESULT_*) are declared once, in
// ActivityBatchActionModuleContainerKt.kt of this package.

class ActivityReassignmentModuleContainer : BaseModuleContainer() {

    /**
     * onEvent compares this tag with the tag of each DialogButtonClickedEvent, so clicks from any
     * other dialog are ignored.
     */
    private val takeOverTag = "takeOverTag"
    /**
     * onActivityResult only processes results that carry this code, which handOver uses for both
     * the person picker and the team picker.
     */
    private val requestCodeHandover = 100

    /**
     * Set by takeOver and handOver, then read and reset to null by onEvent and
     * processHandOverResult, so a repeated or late answer finds nothing to reassign.
     */
    private var objectsToReassign: List<DTOActivity>? = null
    /**
     * Latest background job; ScopeProvider.cancel is called on it before each new launch and in
     * onDestroy.
     */
    private var scope: CoroutineScope? = null

    /**
     * The unchecked casts to List<DTOActivity> in the action processor rely on the list holding
     * this class.
     */
    override fun getDTOClass(): Class<DTOActivity> = DTOActivity::class.java

    /**
     * @return The reassignment action stored in UserInfo
     * @exception IllegalArgumentException When reassignment action is null or empty
     */
    internal fun getReassignmentAction(): String {
        // If mUserInfo is null the value is null, and the require below throws.
        val reassignmentAction = mUserInfo?.getString("reassignment_action")

        // isNullOrBlank also rejects a value made only of spaces. After this check the compiler
        // treats the value as a non-null String.
        require(!reassignmentAction.isNullOrBlank()) {
            "UserInfo key reassignment_action cannot be null or empty!"
        }

        return reassignmentAction
    }

    override fun initializeData(savedInstanceState: Bundle?) {

        super.initializeData(savedInstanceState)

        // The two handover strings get their own buttons; any other value, including a missing
        // take-over name, falls to the take-it button. These menu ids are the ones the action
        // processor below switches on.
        when (getReassignmentAction()) {
            "person_handover_reassignment_action" -> multiSelectionListEditAdapter.updateToolbarAttribute(
                    R.drawable.save_checkmark_white,
                    R.id.activityActionHandoverToPerson,
                    R.string.handover_to_person,
                    R.string.select_activities_to_handover_to_person)
            "team_handover_reassignment_action" -> multiSelectionListEditAdapter.updateToolbarAttribute(
                    R.drawable.save_checkmark_white,
                    R.id.activityActionHandoverToTeam,
                    R.string.handover_to_team,
                    R.string.select_activities_to_handover_to_team)
            else -> multiSelectionListEditAdapter.updateToolbarAttribute(
                    R.drawable.save_checkmark_white,
                    R.id.activityActionTakeIt,
                    R.string.take_it,
                    R.string.select_activities_to_takeover)
        }

        // Both handover ids have their own case; every other id, including activityActionTakeIt,
        // goes to takeOver.
        multiSelectionListEditAdapter.setActionProcessor { objectsList, actionId ->
            @Suppress("UNCHECKED_CAST")
            when (actionId) {
                R.id.activityActionHandoverToTeam ->
                    handOverToTeam(objectsList as List<DTOActivity>)
                R.id.activityActionHandoverToPerson ->
                    handOverToPerson(objectsList as List<DTOActivity>)
                else ->
                    takeOver(objectsList as List<DTOActivity>)
            }
        }

        // Edit mode is turned on as soon as the fragment starts, so the screen opens directly in
        // multi-selection.
        multiSelectionListEditAdapter.setOnFragmentInitializer {
            multiSelectionListEditAdapter.updateEditMode(true)
        }
        // Cancelling the selection closes the whole screen. Finishing it does not leave edit mode,
        // because the reassignment code closes the screen itself with finish().
        multiSelectionListEditAdapter.isExitFromActivityOnCancelEditing = true
        multiSelectionListEditAdapter.isExitFromEditOnFinishEditing = false
    }

    /**
     * Sync stays off here, and the pickers are also started with setSyncDisabled.
     */
    override fun isSyncButtonVisible() = false
    override fun isSyncSupported() = false

    /**
     * Only stores the selection and asks for confirmation. The reassignment happens later, in
     * onEvent, when the positive button event arrives with takeOverTag.
     */
    private fun takeOver(objectsToReassign: List<DTOActivity>) {

        this.objectsToReassign = objectsToReassign

        MessageDialog.Builder()
                .setTitle(Language.trans(R.string.take_it).orEmpty())
                .setMessage(Language.trans(R.string.take_it_warning_multiple).orEmpty())
                .setPositiveButton(Language.trans(R.string.General_OK_L).orEmpty())
                .setNegativeButton(Language.trans(R.string.General_Dismiss_L).orEmpty())
                .build()
                .show(supportFragmentManager, takeOverTag)
    }

    private fun handOverToPerson(objectsToReassign: List<DTOActivity>) {

        val moduleTitle = Language.trans(R.string.ModulesList_Employees).orEmpty()
        val sort = DTOPersonUtils.fetchSortStmt()
        // The person list is limited by DTOPersonUtils to persons of type ERPUSER.
        val predicate = DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name, 0)
        val erpUserId = GalderelApplication.profileObject.erpUserId
        // The extra clause removes the current user from the list. For example, predicate P and
        // erpUserId "u1" give "P AND id != 'u1'".
        handOver(
                objectsToReassign,
                PersonModuleContainer::class.java,
                PersonListFragment::class.java,
                moduleTitle,
                sort,
                "$predicate AND id != '$erpUserId'"
        )
    }

    private fun handOverToTeam(objectsToReassign: List<DTOActivity>) {

        val moduleTitle = Language.trans(R.string.teams).orEmpty()
        // Sorts teams by name using the enum name, for example "name ASC".
        val sort = "name ${BaseFilterEntity.SortType.ASC.name}"
        handOver(
                objectsToReassign,
                TeamsModuleContainer::class.java,
                TeamsListFragment::class.java,
                moduleTitle,
                sort,
                getTeamWithLeaderFilter()
        )
    }

    /**
     * Shared launcher for both pickers: it stores the selection, points the intent at the module
     * activity and list fragment with the given title, sort and filter, and waits for the pick
     * under requestCodeHandover. The filter may be null.
     */
    private fun handOver(
            objectsToReassign: List<DTOActivity>,
            activity: Class<out Activity>, fragment: Class<out IModuleComponent>,
            moduleTitle: String, sort: String, filter: String?
    ) {

        this.objectsToReassign = objectsToReassign

        val intent = UserInfoBuilder()
                .setTargetActivity(moduleTitle, activity, 0)
                .setTargetFragment(fragment, Language.trans(R.string.General_All_L).orEmpty(),
                        ReflectArgs.toReflectArgs(DTOList::class.java, null, null), sort, filter)
                .setSyncDisabled()
                .buildIntent(this)

        // The picked object comes back in the "responseObject" extra, which processHandOverResult
        // reads.
        startActivityForResult(intent, requestCodeHandover)
    }

    /**
     * Results are received from Person or Team selection modules
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code are left to super only.
        if (requestCode == requestCodeHandover) {
            processHandOverResult(resultCode, data)
        }
    }

    /**
     * Extracts new responsible DTOPerson and [DTOTeam] from onActivityResult data
     * After the values are extracted, reassignment is executed
     */
    private fun processHandOverResult(resultCode: Int, data: Intent?) {

        // A cancelled pick, missing data, or an empty or null selection starts nothing, but the
        // selection is still cleared below.
        if (resultCode == Activity.RESULT_OK && objectsToReassign.isNotNullNorEmpty() && data != null) {

            // A local copy is needed because the field is set to null right after launch, possibly
            // before the coroutine runs; the coroutine uses only this copy.
            val objectsToReassign = objectsToReassign!!

            showLoading(true, 0)
            ScopeProvider.cancel(scope)
            val newScope = ScopeProvider.newScope(DispatcherProvider.default)
            // The picked object is resolved on the default dispatcher, off the main thread; the UI
            // calls switch back to main.
            newScope.launch((DispatcherProvider.default)) {

                val responseObject: DTOSyncObject? = data.getParcelableExtra("responseObject")
                // For a team, this is fetchLeader() or, if that is null, getTeamLeader looked up
                // by the team guid. For a person, it is the person. A null response gives null for
                // both values.
                val newResponsible = extractNewResponsible(responseObject)
                val newResponsibleTeam = extractNewTeam(responseObject)

                // The loading indicator is hidden here because processReassignment shows its own.
                withContext(DispatcherProvider.main) { hideLoading(true, 0) }

                if (newResponsible != null) {
                    withContext(DispatcherProvider.main) {
                        // The message names the team if a team was picked, otherwise the person.
                        // For example, 3 activities handed to team "North" give
                        // activities_handed_over with 3 and "North".
                        processReassignment(objectsToReassign, newResponsible, newResponsibleTeam) { count ->
                            val message = if (newResponsibleTeam != null) newResponsibleTeam.name else newResponsible.fetchDetailDescribe()
                            Language.trans(R.string.activities_handed_over, count, message).orEmpty()
                        }
                    }
                }
                // the picked team has no leader to hand the activities over to
                else if (newResponsibleTeam != null) {
                    // Only the message is returned, with no count extras. If both values are null,
                    // no result is set and the screen stays open.
                    val intent = Intent()
                    intent.putExtra(
                            "reassignment_result_message",
                            Language.trans(R.string.cannot_handover_missing_leader)
                    )
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            // Stored after launch so that the next job or onDestroy can cancel this one.
            scope = newScope
        }
        // Runs for every result, accepted or rejected.
        objectsToReassign = null
    }

    /**
     * A person is returned as is and null stays null; any other DTOSyncObject type makes the cast
     * throw ClassCastException.
     */
    private fun extractNewResponsible(responseObject: DTOSyncObject?): DTOPerson? = when (responseObject) {
        is DTOTeam -> responseObject.fetchLeader() ?: getTeamLeader(responseObject.realGuid())
        else -> responseObject as DTOPerson?
    }

    /**
     * Not null only when a team was picked; processReassignment and the message builder use this
     * to tell a team handover from a person handover.
     */
    private fun extractNewTeam(responseObject: DTOSyncObject?): DTOTeam? = when (responseObject) {
        is DTOTeam -> responseObject
        else -> null
    }

    /**
     * Processes reassignment of multiple activities in background thread, then sets the module
     * result and finishes the module.
     *
     * @param newResponsible responsible
     * @param newResponsibleTeam team to reassign to
     * @param messageBuilder for success messages, a null return value results in an empty message
     */
    private fun processReassignment(
            objectsToReassign: List<DTOActivity>,
            newResponsible: DTOPerson,
            newResponsibleTeam: DTOTeam?,
            messageBuilder: ((count: Int) -> String?)?
    ) {

        // Any earlier job is cancelled before the new one starts, so only one reassignment loop
        // runs at a time.
        showLoading(true, 0)
        ScopeProvider.cancel(scope)
        val newScope = ScopeProvider.newScope(DispatcherProvider.default)
        newScope.launch((DispatcherProvider.default)) {

            // Counts only the activities for which reassign returned true.
            var successfulReassignment = 0
            objectsToReassign.forEach { o ->

                val reassignment = ActivityReassignment(o)

                if (reassignment.reassign(newResponsible, newResponsibleTeam, true)) {
                    successfulReassignment += 1
                }

                // A HandOver logbook entry is written for every selected activity, even when
                // reassign returned false.
                addLogbookInternal(DtoObjectType.ACTIVITY, o.realGuid(), LogbookType.HandOver, null, null)
            }

            val allReassignment = objectsToReassign.size
            val intent = Intent()

            // A missing builder, or a builder that returns null, gives an empty message.
            var message = messageBuilder?.invoke(allReassignment) ?: String.empty()

            // For example, 5 selected and 3 reassigned adds the permission warning, and the extras
            // carry 5 and 3.
            if (allReassignment != successfulReassignment) {
                // there were not-permitted reassignments, add warning message
                message = "$message ${Language.trans(R.string.take_it_checklist_permission_warning)}"
            }
            intent.putExtra("reassignment_result_message", message)
            intent.putExtra("reassignment_result_all_count", allReassignment)
            intent.putExtra("reassignment_result_success_count", successfulReassignment)
            // The result is set before finish so the calling screen receives the message and both
            // counts.
            setResult(Activity.RESULT_OK, intent)
            finish()
            withContext(DispatcherProvider.main) { hideLoading(true, 0) }
        }
        scope = newScope
    }

    /**
     * Handles button clicks from the take-over dialog. The positive button reassigns the selection
     * to the current user, built from the profile erpUserId, with no team. Any other button only
     * clears the selection.
     */
    @Subscribe
    fun onEvent(event: DialogButtonClickedEvent) {

        if (takeOverTag == event.dialogTag) {
            if (DialogInterface.BUTTON_POSITIVE == event.which && objectsToReassign.isNotNullNorEmpty()) {

                processReassignment(
                        objectsToReassign!!,
                        DTOPerson(GalderelApplication.profileObject.erpUserId),
                        null
                ) { count ->
                    Language.trans(R.string.activities_taken_over, count).orEmpty()
                }
            }
            // Cleared after either button, so a repeated event reassigns nothing.
            objectsToReassign = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running reassignment or lookup job when the screen is destroyed.
        ScopeProvider.cancel(scope)
    }
}

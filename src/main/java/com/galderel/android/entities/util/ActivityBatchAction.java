package com.galderel.android.entities.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOCrew;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ActivityBatchAction {

    public interface Callback {
        void onActivityReassigned();
    }

    /**
     * Held weakly so a pending reassignment does not keep the listener alive. It is cleared after
     * every notification, so each setCallback covers one reassignment only.
     */
    private WeakReference<Callback> callback;
    @NonNull
    private DTOActivity activity;

    public ActivityBatchAction(@NonNull DTOActivity activity) {
        this.activity = activity;
    }

    public ActivityBatchAction setCallback(Callback callback) {
        this.callback = new WeakReference<>(callback);
        return this;
    }

    private void removeCallback() {
        this.callback = null;
    }

    /**
     * Determines if an activity can be reassigned
     *
     * @return true or false
     */
    public static boolean canBeReassigned(@NonNull DTOActivity activity) {
        return activity.canBeEdited() &&
                !JavaUtils.equalsEnum(activity.getStatus(), DTOActivityUtils.ActivityStatusType.CLOSED) &&
                hasReassignmentPermissions();
    }

    /**
     * Determines if the current profile has permissions to reassign activities to another person/team.
     *
     * @return true or false
     */
    public static boolean hasReassignmentPermissions() {
        return DTOActivityUtils.hasPermissionForUpdateValueAllOrOwn();
    }

    /**
     * Determines if an activity can be taken over by the current profile.
     *
     * @return true or false
     */
    public static boolean canBeTaken(@NonNull DTOActivity activity) {
        // Without a profile the id is empty, and then take-over is refused by the non-empty check
        // below.
        String guiPersonId = GalderelApplication.profileObject != null ? GalderelApplication.profileObject.getErpUserId() : "";
        Persistent actResponsible = activity.loadResponsible();
        return canBeReassigned(activity) &&
                StringExtensions.isNotNullNorEmpty(guiPersonId) &&
                (actResponsible == null || !guiPersonId.equalsIgnoreCase(actResponsible.realGuid()));
    }

    /**
     * Determines if an activity can be handedOver to someone.
     *
     * @return true or false
     */
    public static boolean canBeHandedOverToPerson(@NonNull DTOActivity activity) {
        return canBeReassigned(activity);
    }

    /**
     * Determines if an activity can be handedOver to a team.
     *
     * @return true or false
     */
    public static boolean canBeHandedOverToTeam(@NonNull DTOActivity activity) {
        boolean hasPermission = GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAM) &&
                GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAMTIMEFRAME);
        return canBeReassigned(activity) &&
                hasPermission &&
                DTOTeamUtils.isAllowPlanningWithTeams();
    }

    public static boolean canPrintAndSend(@NonNull DTOActivity activity, boolean fromSearchResult) {
        return fromSearchResult || activity.isTypeAssignment();
    }

    public static MessageDialog createWarningMessageForTakeOver(DTOActivity act) {
        DTOPerson actResponsible = act.loadResponsible();
        // The message falls back to a translated "unknown" text when no responsible is loaded.
        String respName = (actResponsible != null ? actResponsible.getFullName() : Language.trans(R.string.BP_ContactDetail_Gender_UNKNOWN_F));
        String message = String.format(Language.trans(R.string.take_it_warning), respName);
        return new MessageDialog.Builder()
                .setTitle(Language.trans(R.string.take))
                .setMessage(message)
                .setPositiveButton(Language.trans(R.string.General_OK_L))
                .setNegativeButton(Language.trans(R.string.General_Dismiss_L))
                .build();
    }

    public boolean reassign(@NonNull DTOPerson responsible, boolean shouldPersist) {
        return reassign(null, responsible, null, null, null, shouldPersist);
    }

    public boolean reassign(@NonNull DTOPerson responsible, @Nullable DTOTeam team, boolean shouldPersist) {
        return reassign(null, responsible, team, null, null, shouldPersist);
    }

    /**
     * Reassigns an activity to another profile.
     *
     * @param dialogContext  if provided, it will display a dialog message in case of failure
     * @param responsible    new responsible person
     * @param team           can be null is no team needs to be changed
     * @param selectedSupportingPersons supporting persons bound together with the crew
     * @param crew           crew to bind, can be null
     * @param shouldPersist  is true if the objects that have been changed should be persisted to the database
     * @return true if all related checklists could be updated, otherwise false
     */
    public boolean reassign(@Nullable Context dialogContext, @NonNull DTOPerson responsible,
                            @Nullable DTOTeam team, @Nullable List<String> selectedSupportingPersons, @Nullable DTOCrew crew, boolean shouldPersist) {

        // The whole reassignment runs inside processWithEditMode. The result reports checklist
        // permission failures only; the activity and assignment are changed even when it is false.
        boolean hasSuccess = BackgroundSyncPendingWorkManager.INSTANCE.processWithEditMode(
                () -> reassignActivity(responsible, team, selectedSupportingPersons, crew, shouldPersist)
        );

        if (!hasSuccess && dialogContext != null) {// display dialog if user does not have permission to update the related checklists
            DialogTool.showNonModalMessage(dialogContext, Language.trans(R.string.take_it_checklist_permission_warning));
        }
        return hasSuccess;
    }

    private boolean reassignActivity(@NonNull DTOPerson responsible, @Nullable DTOTeam team, @Nullable List<String> selectedSupportingPersons, @Nullable DTOCrew crew, boolean shouldPersist) {
        // Reloads values with a depth of 2 before changing them, so the edits and the fetched
        // checklists start from loaded data.
        activity = (DTOActivity) DTOSyncObjectUtilsKt.loadDtoValues(activity, 2);

        // The activity is marked as not synchronized and complete so it is picked up as a local
        // change to sync.
        activity.setSynchronized(false);
        activity.setComplete(true);

        updateActivityResponsibles(responsible, team, crew, selectedSupportingPersons);

        DTOServiceAssignment assignment = updateAssignment(responsible, crew);

        List<DTOChecklistInstance> checklistInstances = activity.fetchAllChecklist();
        List<DTOChecklistInstance> listToPersist = new ArrayList<>(checklistInstances.isEmpty() ? 0 : checklistInstances.size());

        boolean hasSuccess = updateChecklists(responsible, shouldPersist, checklistInstances, listToPersist);

        // Runs after the checklists are updated, so listToPersist is filled. Nothing is written
        // unless shouldPersist is true and the repository is initialized, though the objects in
        // memory are already changed.
        updateDatabaseEntries(shouldPersist, assignment, listToPersist);

        // The callback fires even when some checklists could not be updated, and even when nothing
        // was persisted.
        notifyCallback();

        return hasSuccess;
    }

    private void updateDatabaseEntries(boolean shouldPersist, @Nullable DTOServiceAssignment assignment, @NonNull List<DTOChecklistInstance> listToPersist) {
        if (shouldPersist && RepositoryProvider.isInitialized()) {
            IRepository repository = RepositoryProvider.getRepository();
            repository.newOrUpdateObj(activity);
            repository.newOrUpdateObjs(listToPersist);
            if (assignment != null) {
                repository.newOrUpdateObj(assignment);
            }
        }
    }

    /**
     * update checklist instances with reassigned values
     *
     * @return true if none or all checklists were successfully updated/true, otherwise false
     */
    private boolean updateChecklists(@NonNull DTOPerson responsible, boolean shouldPersist, @NonNull List<DTOChecklistInstance> checklistInstances, @NonNull Collection<DTOChecklistInstance> listToPersist) {
        // Closed checklists are skipped and count as neither success nor failure. A single
        // checklist whose responsible can't be changed makes the result false, but the other
        // checklists are still updated.
        boolean hasSuccess = true;//set true because if nothing was updated then it is success
        int count = checklistInstances.size();
        for (int i = 0; i < count; i++) {
            DTOChecklistInstance chk = checklistInstances.get(i);

            if (!chk.getClosed()) {
                if (chk.canUserChangeResponsible()) {
                    chk.setResponsiblePerson(responsible);
                    chk.setSynchronized(false);
                    chk.setComplete(true);
                    if (shouldPersist) {
                        // Only checklists that were actually changed are collected, and only when
                        // shouldPersist is true.
                        listToPersist.add(chk);
                    }
                } else {
                    hasSuccess = false;
                }
            }
        }
        return hasSuccess;
    }

    private @Nullable
    DTOServiceAssignment updateAssignment(@NonNull DTOPerson responsible, @Nullable DTOCrew crew) {
        DTOServiceAssignment assignment = null;
        if (activity.isTypeAssignment()) {
            // The returned assignment is null when none is found. As the method name says, that
            // lookup may also delete the assignment; in either case it is simply skipped.
            assignment = activity.fetchServiceAssignmentOrDelete();
            if (assignment != null) {
                // The crew is set even when it is null, which clears any crew set before.
                assignment.setCrew(crew);
                assignment.setTechnician(responsible);
                assignment.setSynchronized(false);
                assignment.setComplete(true);
            }
        }
        return assignment;
    }

    private void updateActivityResponsibles(@NonNull DTOPerson responsible, @Nullable DTOTeam team, @Nullable DTOCrew crew, @Nullable List<String> selectedSupportingPersons) {
        // Replaces all existing responsibles with the single new person.
        activity.setResponsibles(new LazyLoadingDtoListImpl<>(responsible));
        DTOActivityUtilsKt.bindTeam(activity, team);
        // Supporting persons from the old crew are cleaned up only when the activity had a crew
        // and no new crew is given; binding a new crew handles its own persons.
        if (activity.getCrew() != null && crew == null) {
            DTOActivityUtilsKt.cleanUpSupportingPersons(activity);
        }
        DTOActivityUtilsKt.bindCrew(activity, crew, selectedSupportingPersons);
    }

    private void notifyCallback() {
        Callback listener = callback != null ? callback.get() : null;
        if (listener != null) {
            listener.onActivityReassigned();
        }
        removeCallback();
    }

}

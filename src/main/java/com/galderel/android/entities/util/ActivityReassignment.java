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
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProfileObject;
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

import static com.galderel.android.components.translation.Language.trans;

public final class ActivityReassignment {
    @NonNull
    private final DTOActivity activity;
    private WeakReference<Callback> callback;

    public ActivityReassignment(@NonNull DTOActivity activity) {
        this.activity = activity;
    }

    public static boolean canBeHandedOverToPerson(@NonNull DTOActivity activity) {
        return ActivityReassignment.canBeReassigned(activity);
    }

    public static boolean canBeHandedOverToTeam(@NonNull DTOActivity activity) {
        // Handing over to a team also needs read permission, with value OWN or ALL, on both teams
        // and team timeframes.
        boolean hasPermission = GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAM)
                && GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAMTIMEFRAME);
        return ActivityReassignment.canBeReassigned(activity) && hasPermission;
    }

    public static boolean canBeReassigned(@NonNull DTOActivity activity) {
        // Closed activities are excluded even when they are otherwise editable.
        return activity.canBeEdited() &&
                !JavaUtils.equalsEnum(activity.getStatus(), DTOActivityUtils.ActivityStatusType.CLOSED);
    }

    public static boolean canBeTaken(@NonNull DTOActivity activity) {
        DTOProfileObject profileObject = GalderelApplication.profileObject;
        // An empty string stands in for a missing profile, so the non-empty check below rejects
        // it.
        String profileObjectErpId = profileObject != null ? profileObject.getErpUserId() : "";
        Persistent activityResponsible = activity.loadResponsible();
        // True only for an editable, non-closed activity, when the current profile has a non-empty
        // ERP user id that is not already the responsible's id. The id check ignores case. With no
        // profile the id is empty, so the activity can't be taken.
        return canBeReassigned(activity) &&
                StringExtensions.isNotNullNorEmpty(profileObjectErpId) &&
                (activityResponsible == null || !profileObjectErpId.equalsIgnoreCase(activityResponsible.realGuid()));
    }

    public static MessageDialog createWarningMessageForTakeOver(DTOActivity activity) {
        String finalResponsibleName;
        DTOPerson responsible = activity.loadResponsible();
        if (responsible != null) {
            finalResponsibleName = responsible.getFullName();
        } else {
            // Without a responsible, the warning names a translated placeholder instead of a
            // person.
            finalResponsibleName = Language.trans(R.string.BP_ContactDetail_Gender_UNKNOWN_F);
        }

        return new MessageDialog.Builder()
                .setTitle(trans(R.string.take_it))
                .setMessage(String.format(trans(R.string.take_it_warning), finalResponsibleName))
                .setPositiveButton(trans(R.string.General_OK_L))
                .setNegativeButton(trans(R.string.General_Dismiss_L))
                .build();
    }

    private void notifyCallback() {
        // The callback is held weakly, so a listener that has already been collected is skipped
        // without error.
        final Callback cb = callback != null ? callback.get() : null;
        if (cb != null) {
            cb.onActivityReassigned();
        }
        // The reference is dropped after one notification, so a second reassign on this instance
        // notifies no one unless setCallback is called again.
        removeCallback();
    }

    private boolean reassignActivity(@NonNull DTOPerson person,
                                     @Nullable DTOTeam ownerTeam, boolean saveToDB) {
        // Marks the activity as unsynchronized before any field changes, so the edit is picked up
        // by sync even when it is not saved here.
        activity.setSynchronized(false);

        // Updating responsibles
        updateActivityResponsibles(person, ownerTeam);

        DTOServiceAssignment serAssignment = updateAssignment(person);

        // Updating checklist if user is allowed
        List<DTOChecklistInstance> allCheckList = activity.fetchAllChecklist();
        // The list is only pre-sized here. updateChecklists fills it, and only when saveToDB is
        // true.
        int csize = allCheckList.isEmpty() ? 0 : allCheckList.size();
        List<DTOChecklistInstance> dtos = new ArrayList<>(csize);
        boolean allUpdated = updateChecklists(person, saveToDB, allCheckList, dtos);

        updateDatabaseEntries(saveToDB, serAssignment, dtos);

        // The callback fires even when nothing was persisted or some checklists were skipped. It
        // fires at most once, because notifyCallback clears it afterwards.
        notifyCallback();

        return allUpdated;
    }

    private void removeCallback() {
        this.callback = null;
    }

    /**
     * Updates both responsibles of the given activity.
     *
     * @param person    the new mainResponsible to set
     * @param ownerTeam the new ownerTeam to set
     */
    private void updateActivityResponsibles(@NonNull DTOPerson person,
                                            @Nullable DTOTeam ownerTeam) {
        // Replaces all responsibles with this single person. Earlier responsibles are not kept.
        LazyLoadingDtoListImpl<DTOPerson> personList = new LazyLoadingDtoListImpl<>(person);
        this.activity.setResponsibles(personList);
        // A null team leaves the current team unchanged. It does not clear it.
        if (ownerTeam != null) {
            this.activity.setTeam(ownerTeam);
        }
    }

    /**
     * Sets the given person as technician of the {@link DTOServiceAssignment} when the
     * {@link DTOActivity} is of type assignment.
     *
     * @param person in charge to be assigned to the {@link DTOServiceAssignment}
     * @return the updated {@link DTOServiceAssignment}, or null if there is none
     */
    @Nullable
    private DTOServiceAssignment updateAssignment(@NonNull DTOPerson person) {
        DTOServiceAssignment serAssignment = null;
        // Only assignment-type activities carry a service assignment. For other types this returns
        // null, and nothing extra is saved.
        if (activity.isTypeAssignment()) {
            // This may return null. In that case there is no technician to update.
            serAssignment = activity.fetchServiceAssignmentOrDelete();
            if (serAssignment != null) {
                serAssignment.setTechnician(person);
                serAssignment.setSynchronized(false);
            }
        }
        return serAssignment;
    }

    private boolean updateChecklists(@NonNull DTOPerson person, boolean storeToDataBase,
                                     @NonNull List<DTOChecklistInstance> allCheckList,
                                     @NonNull Collection<DTOChecklistInstance> checklistInstances) {
        int csize = allCheckList.size();
        boolean allUpdated = true;
        // Closed checklists are skipped and do not make the result false. Only open checklists
        // whose responsible the user can't change do that.
        for (int i = 0; i < csize; i++) {
            DTOChecklistInstance checklistInstance = allCheckList.get(i);
            // Checklists with status set to `Closed` can't be edited and set to another
            // responsible
            if (!checklistInstance.getClosed()) {
                if (checklistInstance.canUserChangeResponsible()) {
                    checklistInstance.setResponsiblePerson(person);
                    checklistInstance.setSynchronized(false);
                    if (storeToDataBase) {
                        checklistInstances.add(checklistInstance);
                    }
                } else {
                    allUpdated = false; // User may not change the responsible of this checklist.
                }
            }
        }
        return allUpdated;
    }

    private void updateDatabaseEntries(boolean storeToDataBase,
                                       @Nullable DTOServiceAssignment serviceAssignment,
                                       @NonNull List<DTOChecklistInstance> checklistInstances) {
        // Nothing is written when persisting is off or the repository is not initialized yet. In
        // both cases only the in-memory DTOs carry the change.
        if (storeToDataBase && RepositoryProvider.isInitialized()) {
            IRepository repository = RepositoryProvider.getRepository();
            repository.newOrUpdateObj(this.activity);
            // Only the checklists that were actually reassigned are saved. Closed checklists and
            // ones the user may not change never reach this list.
            repository.newOrUpdateObjs(checklistInstances);
            if (serviceAssignment != null) {
                repository.newOrUpdateObj(serviceAssignment);
            }
        }
    }

    /**
     * Reassigns the current instance of activity to the given person.
     * If the instance of activity is of type `Assignment` we will also reassign the service-assignment
     * child object.
     *
     * @param person      the new mainResponsible of this activity and checklists
     * @param persistData should be `true` in order to persist data on DB. Otherwise will only updates DTO
     */
    public boolean reassign(@NonNull DTOPerson person, boolean persistData) {
        // Calls the full overload with no context, so a checklist permission failure is reported
        // only through the return value.
        return reassign(null, person, null, persistData);
    }

    public ActivityReassignment setCallback(Callback callback) {
        this.callback = new WeakReference<>(callback);
        return this;
    }

    /**
     * Updates both ownerTeam and mainResponsible of the given activity associated to the given person.
     * Reassigns the current instance of activity to the given person.
     * If the instance of activity is of type `Assignment` we will also reassign the service-assignment
     * child object.
     *
     * @param person      the new mainResponsible of this activity and checklists
     * @param ownerTeam   the new ownerTeam to set to this activity
     * @param persistData should be `true` in order to persist data on DB. Otherwise will only updates DTO
     */
    public boolean reassign(@NonNull DTOPerson person, @Nullable DTOTeam ownerTeam, boolean persistData) {
        return reassign(null, person, ownerTeam, persistData);
    }

    /**
     * Reassigns the current instance of activity to the given person.
     * If the instance of activity is of type `Assignment` we will also reassign the service-assignment
     * child object.
     *
     * @param context optional context in order to show a warning message to the user in case a checklist can't be taken
     * @param person  the new mainResponsible of this activity and checklists
     * @param persistData should be `true` in order to persist data on DB. Otherwise will only updates DTO
     */
    public boolean reassign(@Nullable Context context, @NonNull DTOPerson person,
                            @Nullable DTOTeam ownerTeam, boolean persistData) {
        // Runs the whole reassignment inside the background-sync edit mode, so field changes,
        // checklist updates and the DB writes happen as one edit step. Returns false when at least
        // one open checklist kept its old responsible.
        boolean allUpdated = BackgroundSyncPendingWorkManager.INSTANCE.processWithEditMode(() ->
                reassignActivity(person, ownerTeam, persistData));

        // The warning needs a context, so callers of the overloads without one get only the false
        // result and no message.
        if (!allUpdated && context != null) {
            DialogTool.showNonModalMessage(context, trans(R.string.take_it_checklist_permission_warning));
        }

        return allUpdated;
    }

    public interface Callback {
        void onActivityReassigned();
    }

}

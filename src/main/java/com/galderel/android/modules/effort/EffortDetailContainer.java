/*
 * Detail screen for a single time effort, built on the shared work-time detail container. The
 * EffortDescriptor made in onCreateDescriptor is kept in a field. The lifecycle, the prepare*
 * hooks and the break-time query all act on that one object, and its duplicate flag is carried
 * across recreation through the saved-state bundle. Loading either builds a new effort from
 * creation data and runs its end time through a WorkTimeValidator, or wraps an existing guid.
 * Screen config arrives via onScreenConfigurationApplied and is stored for the descriptor handler
 * and the chargeable update. Saving goes through SaveWorkTimeTask, and the Duplicate menu action
 * opens a fresh creation screen and closes this one.
 */
package com.galderel.android.modules.effort;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.effort.EffortDescriptor;
import com.galderel.android.descriptor.effort.EffortDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.workTime.TimeRunnableDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOLogbookUtils;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.LogbookType;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.modules.workTime.SaveWorkTimeTask;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.picker.workTime.WorkTimeValidator;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.EffortConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EffortDetailContainer extends BaseWorkTimeEffortDetailContainer<DTOTimeEffort> implements Chargeable.Requester {

    private EffortDescriptorHandler descriptorHandler;
    private EffortDescriptor descriptor;
    private ScreenConfigValuesLoader<DTOTimeEffort> screenConfig;
    /**
     * Bundle key for the descriptor's duplicate flag; onSaveInstanceState writes it and onCreate
     * reads it back, defaulting to false.
     */
    private static final String DUPLICATE_EFFORT_FLAG_KEY = "DUPLICATE_EFFORT_FLAG_KEY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on super.onCreate having already called onCreateDescriptor, since that is
        // the only place the descriptor field is assigned; only recreated instances restore the
        // flag.
        if (savedInstanceState != null) {
            descriptor.setEffortDuplicated(savedInstanceState.getBoolean(DUPLICATE_EFFORT_FLAG_KEY, false));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before the super call so the flag is in the same bundle that onCreate receives
        // on recreation.
        outState.putBoolean(DUPLICATE_EFFORT_FLAG_KEY, descriptor.isEffortDuplicated());
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getDtoType() {
        return 0;
    }

    /**
     * Builds an intent that reopens an existing effort in the edit action type, bound by its real guid;
     * the effort list uses it for efforts whose time is not completed.
     */
    public static Intent newEditModeIntent(@NonNull Context context, @NonNull DTOTimeEffort effort) {
        // The effort picks its own detail container class, so the intent targets whatever screen
        // that effort type uses.
        final Intent intent = new Intent(context, effort.pickDetailContainer());
        final UserInfo targetInfo = new UserInfo();
        targetInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_EDIT);
        // Binds the detail screen's "id" argument of type DTOTimeEffort to the effort's real guid,
        // the same form goToCreationScreen uses.
        ReflectArgs[] detailArgs = {new ReflectArgs("id", DTOTimeEffort.class, effort.realGuid())};
        targetInfo.putInfo("general_target_activity_titile", effort.pickModuleTitle());
        targetInfo.putInfo("general_dto_bind_args", detailArgs);
        intent.putExtra("general_user_info_key", (Parcelable) targetInfo);

        return intent;
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.UsedInReport_ServiceCallReport_AllEfforts);
    }


    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues provider) {
        // Assigning the field and returning the same instance means every later descriptor setter
        // in this class changes the descriptor the base container displays.
        return descriptor = new EffortDescriptor();
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(DTOTimeEffort timeRunnable, ArrayList<DTOReportTemplate> printReportTemplate) {
        // Always three actions in the order Delete, Edit, Duplicate; each one's enabled state
        // comes from the effort's own canBe* check.
        ArrayList<ExtraMenuAction> actions = new ArrayList<>();

        actions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, timeRunnable.canBeDeleted()));
        actions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, timeRunnable.canBeEdited()));
        actions.add(new ExtraMenuAction(R.string.SalesOrder_Duplicate, ExtraMenuAction.ExtraMenuActionType.DUPLICATE, timeRunnable.canBeDuplicate()));

        return actions;
    }

    @Override
    @WorkerThread
    protected DTOTimeEffort loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOTimeEffort> data) {
        // Builds a new effort from the loading data, the descriptor and the assignment-status
        // flag, then applies prefilled values before any time is computed.
        final DTOTimeEffort timeEffort = setupPrefilledValues(DTOTimeEffortUtils.creationInstance(data, descriptor, isCreationFromAssignmentStatus()));
        WorkTimeValidator workTimeHelper = new WorkTimeValidator(new WorkTimeContainer(timeEffort));
        // Feeds the effort's current end time through the validator as if it had just changed,
        // then copies the container's work-time values back into the effort.
        workTimeHelper.onEndDateTimeChanged(timeEffort.getEndDateTime());
        timeEffort.retrieveWorkTime(workTimeHelper.getWorkContainer());
        return timeEffort;
    }

    @Override
    @WorkerThread
    protected DTOTimeEffort loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOTimeEffort> data) {
        // An existing effort is loaded just by constructing it from the guid in the loading data.
        return new DTOTimeEffort(data.guid);
    }

    @Override
    protected ScreenConfigValuesLoader<DTOTimeEffort> onCreateScreenConfigValuesLoader() {
        return new EffortConfigValuesLoader();
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.TimeRec_Effort_L);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.TimeRec_Effort_L);
    }

    @Override
    protected void saveDTOObjectWithActions(DTOTimeEffort targetObject, OnOperationCompleted... actions) {
        // The effort is passed as a one-element DTOTimeRunnable array, with the EFFORT cache type
        // telling the task which kind of time object it saves.
        new SaveWorkTimeTask(getDtoCacheType(), this, actions).execute(new DTOTimeRunnable[]{targetObject});
    }

    @Override
    protected void deleteDTOObject(DTOTimeEffort timeRunnableDeleted) {
        // The Deleted logbook entry is written from the effort before its related objects are
        // removed.
        DTOLogbookUtils.addLogBookTimeEfforts(timeRunnableDeleted, LogbookType.Deleted);
        timeRunnableDeleted.deleteRelatedObjs();
    }

    @Override
    protected WorkTimeUtils.TimeCacheDTOType getDtoCacheType() {
        return WorkTimeUtils.TimeCacheDTOType.EFFORT;
    }

    @Override
    protected DTOTimeEffort querySavedBackgroundDTOForGuid(String guid) {
        return new DTOTimeEffort(guid);
    }

    @Override
    protected void showAlreadyTaskRunningAlert(DTOTimeEffort workingObject, DialogInterface.OnClickListener listener) {
        String name = workingObject.fetchObject().getRelatedObject().fetchDisplayName();
        String text = IDescriptor.getDetailLabel(workingObject.fetchObject().getRelatedObject());
        String title = Language.trans(R.string.TimeRec_PressContinueCancel_L);
        // The translated title is used as a format pattern that receives the quoted "name(label)".
        // For example, name "Pump A" and label "Repair" give "'Pump A(Repair)'".
        final String formatTitle = String.format(title, "'" + name + "(" + text + ")'");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Language.trans(R.string.General_EffortRunning_L))
                .setMessage(formatTitle).setCancelable(true)
                .setPositiveButton(Language.trans(R.string.TimeRec_Finish_L), listener);
        builder.setNegativeButton(Language.trans(R.string.General_Dismiss_L), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDtoLoadingFinishedWorkTime(DTOTimeEffort object, @NonNull DBElementLoadingData<DTOTimeEffort> data) {
        // Only for the create module type is the chargeable flag recomputed from screen config;
        // screenConfig may still be null if configuration has not been applied yet.
        if (data.goModuleType == MODULE_TYPE_CREATE) {
            Chargeable.updateChargeableFlag(this, screenConfig);
        }
    }

    @Override
    protected void prepareTimeChangeableDescriptor(boolean enable) {
        // The four prepare* hooks only flip descriptor flags; the base container decides when each
        // is called.
        descriptor.setTimeBookingChangeable(enable);
    }

    @Override
    protected void prepareHideTimeRowDescriptor() {
        descriptor.setShowTimeRows(false);
    }

    @Override
    protected void prepareShowRunningClockDescriptor() {
        descriptor.setShouldDisplayRunningScreen(true);
    }

    @Override
    protected void prepareShowTimeRowDescriptor() {
        descriptor.setShowTimeRows(true);
    }

    @Override
    public String getCancelAlertTitle() {
        return Language.trans(R.string.TimeRec_Cancel_L);
    }

    @Override
    public String getCancelAlertMessage() {
        return Language.trans(R.string.TimeRec_CancelMsg_M);
    }

    @Override
    protected boolean isBreakTimeAvailable() {
        return descriptor.isBreakTimeAvailable();
    }

    @Override
    protected void onExtraMenuClick(int type, int action) {
        // The menu action type arrives as an int and is compared with the enum ordinal, so the
        // order of ExtraMenuActionType values matters here.
        if (type == ExtraMenuAction.ExtraMenuActionType.DUPLICATE.ordinal()) {
            goToCreationScreen(targetObject, true);
            // Finishing after the duplicate screen starts keeps the source effort's detail off the
            // back stack.
            finish();
        } else {
            super.onExtraMenuClick(type, action);
        }
    }

    /**
     * Opens the creation screen seeded from an existing effort: its class and real guid go in both
     * as related-object info and as the "id" bind argument.
     */
    private void goToCreationScreen(@NonNull DTOTimeEffort effort, boolean duplicateFlag) {
        final Intent intent = new Intent(this, effort.pickDetailContainer());
        final UserInfo targetInfo = new UserInfo();
        if (duplicateFlag) {
            // The key is only added when duplicating, so a plain creation carries no
            // "duplicate_dto" entry at all.
            targetInfo.putInfo("duplicate_dto", Boolean.TRUE);
        }
        targetInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_CREATE);
        targetInfo.putInfo("dto_related_class", effort.getClass());
        targetInfo.putInfo("dto_related_guid", effort.realGuid());
        targetInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{new ReflectArgs("id", effort.getClass(), effort.realGuid())});
        intent.putExtra("general_user_info_key", (Parcelable) targetInfo);
        startActivity(intent);
    }

    @Override
    protected DescriptorDefaultHandler<DTOTimeEffort> createDescriptorActionHandler() {
        // Kept in a field so onDestroy can clear the listener. screenConfig is passed as it
        // currently stands and may still be null if configuration has not been applied yet.
        descriptorHandler = new EffortDescriptorHandler(this, this, targetObject, screenConfig);
        // Each picked date recomputes work time, with all three processWorkTime flags false.
        descriptorHandler.setOnDatePickedListener(() -> processWorkTime(false, false, false));
        return descriptorHandler;
    }

    @Override
    @NonNull
    public DTOEmmeInstance getDto() {
        return targetObject;
    }

    @Override
    public void updateChargeableFlag(String val) {
        // Stores the new charge option on the loaded effort, then refreshes the UI from that same
        // object.
        targetObject.setChargeOption(val);
        refreshUiWithCurrentDTOAsync(null);
    }

    @Override
    protected void onScreenConfigurationApplied(@NonNull ScreenConfigValuesLoader<DTOTimeEffort> screenConfig) {
        super.onScreenConfigurationApplied(screenConfig);
        // Stored after the super call, so later uses such as the chargeable update on create see
        // this configuration.
        this.screenConfig = screenConfig;
    }

    @Override
    protected void onDestroy() {
        if (descriptorHandler != null) {
            // Dropping the date listener releases the lambda that refers to this activity.
            descriptorHandler.setOnDatePickedListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected String provideObjectPrefCacheKey() {
        // Preference key under which this screen's running-status info is cached.
        return "effortRunningStatusInfo";
    }
}

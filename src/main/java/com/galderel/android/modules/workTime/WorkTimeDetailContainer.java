/*
 * Configures the detail screen for one work-time record on top of the shared work-time/effort base
 * class, supplying its descriptor, descriptor handler, screen-config loader, menu actions and
 * translated strings. A new record is built on a worker thread from a cached running time, or from
 * a default instance if none is cached. It may then be moved to a calendar-chosen date and have
 * its break cleared when company settings disable breaks. mDescriptor is created in
 * onCreateDescriptor and then changed by the prepare hooks. The handler's date-picked listener
 * re-runs processWorkTime until onDestroy detaches it.
 */
package com.galderel.android.modules.workTime;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.workTime.TimeRunnableDescriptorHandler;
import com.galderel.android.descriptor.workTime.WorkTimeDescriptor;
import com.galderel.android.descriptor.workTime.WorkTimeDescriptorHandler;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOLogbookUtils;
import com.galderel.android.entities.util.DTOTimeRunnableUtils;
import com.galderel.android.entities.util.LogbookType;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.modules.effort.BaseWorkTimeEffortDetailContainer;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.WorkTimeConfigValuesLoader;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

import java.util.ArrayList;

public class WorkTimeDetailContainer extends BaseWorkTimeEffortDetailContainer<DTOWorkTime> {

    /**
     * Returned by provideObjectPrefCacheKey as the preference cache key for this object type.
     */
    private static final String WORKTIME_RUNNING_STATUS_INFO = "worktimeRunningStatusInfo";
    /**
     * Assigned only in onCreateDescriptor; the prepare methods and isBreakTimeAvailable
     * dereference it, so they must not run before the descriptor is created.
     */
    private WorkTimeDescriptor mDescriptor;
    /**
     * Kept in a field so onDestroy can detach the date-picked listener, whose anonymous class
     * holds a reference to this container.
     */
    private WorkTimeDescriptorHandler mDescriptorHandler;

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntityPluralName_WorkTime);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues values) {
        mDescriptor = new WorkTimeDescriptor();
        return mDescriptor;
    }

    @Override
    protected ScreenConfigValuesLoader<DTOWorkTime> onCreateScreenConfigValuesLoader() {
        return new WorkTimeConfigValuesLoader();
    }

    @Override
    protected DescriptorDefaultHandler<DTOWorkTime> createDescriptorActionHandler() {
        mDescriptorHandler = new WorkTimeDescriptorHandler(this, this, targetObject);
        // Each picked date reprocesses the work time with all three flags false.
        mDescriptorHandler.setOnDatePickedListener(new TimeRunnableDescriptorHandler.OnDatePickedListener() {
            @Override
            public void onDatePicked() {
                processWorkTime(false, false, false);
            }
        });
        return mDescriptorHandler;
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.EntityPluralName_WorkTime);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.WorkTime_WorkTime_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOWorkTime worktime, ArrayList<DTOReportTemplate> reports) {
        ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();
        // Both actions are always added; each record's canBeDeleted and canBeEdited result travels
        // with its action instead of filtering the list.
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, worktime.canBeDeleted()));
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, worktime.canBeEdited()));
        return extraMenuActions;
    }

    @WorkerThread
    @Override
    protected DTOWorkTime loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOWorkTime> loadingData) {
        // check if run time is available on phone
        DTOWorkTime runTime = DTOTimeRunnableUtils.createFromCache(WorkTimeUtils.TimeCacheDTOType.WORKTIME, DTOWorkTime.class);
        // A cached running work time takes priority; a default instance is built from the loading
        // data only when the cache yields nothing.
        if (runTime == null) {
            runTime = DTOTimeRunnableUtils.createDefaultInstance(loadingData, new DTOWorkTime());
        }
        // Check to go to module for specific date.
        if (loadingData.goModuleType == MODULE_TYPE_CREATE && mUserInfo.containsKey("calendar_go_creation_date")) {
            // Runs only in create mode when the container's user info has the calendar key that
            // WorkTimeModuleContainer writes; the millisecond timestamp is read from the loading
            // data's user info and applies to a cached running time as well.
            runTime = (DTOWorkTime) WorkTimeUtils.updateToDate(loadingData.userInfo.getLong("calendar_go_creation_date"), runTime);
        }
        // The break is cleared only when settings exist and explicitly disallow breaks; with no
        // settings loaded, any break time is kept.
        if (GalderelApplication.getCompanySettings() != null && !GalderelApplication.getCompanySettings().isBreakAvailableInEfforts()) {
            runTime.resetBreakTime();
        }
        // Prefilled values are applied last, on top of the date and break adjustments.
        return setupPrefilledValues(runTime);
    }

    @Override
    protected void onDtoLoadingFinishedWorkTime(DTOWorkTime DTO, @NonNull DBElementLoadingData<DTOWorkTime> loadingData) {
    }

    @WorkerThread
    @Override
    protected DTOWorkTime loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOWorkTime> loadingData) {
        return new DTOWorkTime(loadingData.guid);
    }

    @Override
    protected void saveDTOObjectWithActions(DTOWorkTime save, OnOperationCompleted... actions) {
        // Saving runs as an asynchronous task tagged with the WORKTIME cache type, and the
        // completion actions are forwarded to it.
        new SaveWorkTimeTask(WorkTimeUtils.TimeCacheDTOType.WORKTIME, this, actions).execute(save);
    }

    @Override
    protected void deleteDTOObject(DTOWorkTime dtoToBeDeleted) {
        // The logbook entry is written before related objects are deleted, so it records the work
        // time as it stood.
        DTOLogbookUtils.addLogBookTimeEfforts(dtoToBeDeleted, LogbookType.Deleted);
        dtoToBeDeleted.deleteRelatedObjs();
    }

    @Override
    protected WorkTimeUtils.TimeCacheDTOType getDtoCacheType() {
        return WorkTimeUtils.TimeCacheDTOType.WORKTIME;
    }

    @Override
    protected DTOWorkTime querySavedBackgroundDTOForGuid(String realGuid) {
        return new DTOWorkTime(realGuid);
    }

    @Override
    protected void showAlreadyTaskRunningAlert(DTOWorkTime runningTask, DialogInterface.OnClickListener okCallback) {
        // The start is shown as date, a space, then time, filled into the warning's format string.
        long startTime = runningTask.getStartDateTime();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(Language.trans(R.string.General_WorkTimeRunning_L))
                .setMessage(String.format(Language.trans(R.string.WorkTime_Running_Message_Warning_T), TimeUtil.getDate(startTime) + " " + TimeUtil.getTime(startTime)))
                .setCancelable(true)
                .setPositiveButton(Language.trans(R.string.TimeRec_Finish_L), okCallback);
        // Finishing hands control to the caller's callback; dismissing only closes the dialog and
        // leaves the running work time as it is.
        builder.setNegativeButton(Language.trans(R.string.General_Dismiss_L), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void prepareTimeChangeableDescriptor(boolean isPersonRelated) {
        // Time booking is editable only when the record is person-related.
        mDescriptor.setTimeBookingChangeable(isPersonRelated);
    }

    @Override
    protected void prepareHideTimeRowDescriptor() {
        mDescriptor.setShowTimeRows(false);
    }

    @Override
    protected void prepareShowRunningClockDescriptor() {
        mDescriptor.setShouldDisplayRunningScreen(true);
    }

    @Override
    protected void prepareShowTimeRowDescriptor() {
        mDescriptor.setShowTimeRows(true);
    }

    @Override
    public String getCancelAlertTitle() {
        return Language.trans(R.string.WorktimeRec_Cancel_L);
    }

    @Override
    public String getCancelAlertMessage() {
        return Language.trans(R.string.WorktimeRec_CancelMsg_M);
    }

    @Override
    protected String provideObjectPrefCacheKey() {
        return WORKTIME_RUNNING_STATUS_INFO;
    }

    @Override
    protected boolean isBreakTimeAvailable() {
        return mDescriptor.isBreakTimeAvailable();
    }

    @Override
    protected void onDestroy() {
        // The handler exists only after createDescriptorActionHandler has run, so it may still be
        // null here.
        if (null != mDescriptorHandler) {
            mDescriptorHandler.setOnDatePickedListener(null);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    protected DTOPerson getPersonForOverlappingCheck(@Nullable DTOTimeRunnable workTime) {
        // With a target object its person is used; otherwise the base class decides from the given
        // work time.
        return targetObject != null ? targetObject.getPerson() : super.getPersonForOverlappingCheck(workTime);
    }

    @Override
    protected boolean isUsingRoundingPermission() {
        // Work time always opts out of the rounding permission.
        return false;
    }
}

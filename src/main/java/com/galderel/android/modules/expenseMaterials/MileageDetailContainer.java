/*
 * Drives the detail screen for one mileage record. A new record is built from its related object
 * and, in create mode only, prefilled with a travel date or travel times from the user info. An
 * existing record is built from its guid. Saving marks the record complete and unsynchronized and
 * writes a Created logbook entry. The save menu action instead starts an overlap-checking task on
 * a main-dispatcher scope, which onDestroy cancels. As a Chargeable.Requester it hands out the
 * current record and redraws the screen when the charge option changes.
 */
package com.galderel.android.modules.expenseMaterials;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.mileage.MileageInlineDescriptor;
import com.galderel.android.descriptor.mileage.MileageInlineDescriptorHandler;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOLogbookUtils;
import com.galderel.android.entities.util.LogbookType;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.modules.effort.OverlapCheckDetails;
import com.galderel.android.modules.effort.OverlappingDtoChecker;
import com.galderel.android.modules.utils.SaveWithCheckingOverlappingDTOsTask;
import com.galderel.android.modules.utils.SaveWithCheckingOverlappingDTOsTaskInput;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.MileageConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils;
import com.sap.fsm.R;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

public class MileageDetailContainer extends BaseDetailContainer<DTOMileage> implements Chargeable.Requester {

    @Nullable
    private ScreenConfigValuesLoader<DTOMileage> screenConfig;
    /**
     * This scope is handed to the overlap-checking save task and lives until onDestroy cancels it.
     */
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());
    /**
     * One task instance serves the whole screen and is reused for every save menu action.
     */
    @SuppressLint("StaticFieldLeak")
    private final SaveWithCheckingOverlappingDTOsTask saveWithCheckingOverlappingDTOsTask = new SaveWithCheckingOverlappingDTOsTask();
    /**
     * It is created in onCreate, so it stays null until onCreate has run.
     */
    private OverlappingDtoChecker overlappingDtoChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlappingDtoChecker = new OverlappingDtoChecker(this, this);
    }

    @Override
    protected void initializeData() {
        super.initializeData();
        // When the key is absent the flag defaults to true, so time booking stays changeable
        // unless the caller turned it off. The flag is written into descriptor, which only
        // onCreateDescriptor assigns, so that method must run before this one.
        boolean istimeChangeable = mUserInfo.getBoolean("assignmentstatus_is_time_changeable", true);
        descriptor.setTimeBookingChangeable(istimeChangeable);
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.UsedInReport_ServiceCallReport_Mileage);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues preSetData) {
        // The same MileageInlineDescriptor is kept as an ITimeBookingHolder for initializeData and
        // returned as an IDescriptor for the base class.
        descriptor = new MileageInlineDescriptor(preSetData);
        return (IDescriptor) descriptor;
    }

    private ITimeBookingHolder descriptor;

    public interface ITimeBookingHolder {
        void setTimeBookingChangeable(boolean isChangeable);
    }
    @WorkerThread
    @Override
    protected DTOMileage loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOMileage> dbElementLoadingData) {
        // The new record is tied to the related object's class and guid. Creation presets are
        // applied before the travel values below, so those values replace any preset values for
        // the same fields.
        DTOMileage object = (DTOMileage) new DTOMileage().getCreationInstance(dbElementLoadingData.relatedDTOClass, dbElementLoadingData.relatedDTOGuid);
        object.applyObjectCreationPresets(dbElementLoadingData.creationPresetValues);
        // The create module type is the only case that prefills travel data. A calendar date wins over
        // assignment-status start and end times when both are present.
        if (dbElementLoadingData.goModuleType == MODULE_TYPE_CREATE) {
            // The calendar timestamp is used both as the record date and as the input to
            // updateTravelTimes. With neither key present, the record keeps only its related
            // object and presets.
            if (dbElementLoadingData.userInfo.containsKey("calendar_go_creation_date")) {
                long travelDate = dbElementLoadingData.userInfo.getLong("calendar_go_creation_date");
                object.setDate(travelDate);
                object.updateTravelTimes(travelDate);
            } else if (dbElementLoadingData.userInfo.getBoolean("creation_is_from_assignmentstatus")) {
                // Both timestamps are copied as they come from the user info, and nothing here
                // checks their order.
                long startTime = dbElementLoadingData.userInfo.getLong("assignment_aotufill_startdatetime");
                long endTime = dbElementLoadingData.userInfo.getLong("assignment_aotufill_enddatetime");
                object.setTravelStartDateTime(startTime);
                object.setTravelEndDateTime(endTime);
            }
        }
        return object;
    }

    @WorkerThread
    @Override
    protected DTOMileage loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOMileage> dbElementLoadingData) {
        // On this path the record is only constructed from the guid, with no presets and no travel
        // prefill.
        return new DTOMileage(dbElementLoadingData.guid);
    }

    @Override
    protected boolean saveDTOObject(DTOMileage objectToSave) {
        // Every save through this path marks the record complete and not yet synchronized, adds a
        // Created logbook entry and writes the record through the repository. Only then does the
        // base save run, and its result is returned.
        objectToSave.setComplete(true);
        objectToSave.setSynchronized(false);
        DTOLogbookUtils.addLogbookInternal(DtoObjectType.MILEAGE, objectToSave.realGuid(), LogbookType.Created, null, null);
        RepositoryProvider.getRepository().newOrUpdateObj(objectToSave);

        return super.saveDTOObject(objectToSave);
    }

    @Override
    protected void saveDTOObjectWithActions(DTOMileage objectToSave, OnOperationCompleted... actions) {
        // The callback only adds the Created logbook entry for the saved mileage and returns null.
        // The completion actions are passed on to the task unchanged.
        new SaveBaseExpenseTask<>(this, mileage -> {
            DTOLogbookUtils.addLogbookInternal(DtoObjectType.MILEAGE, mileage.realGuid(), LogbookType.Created, null, null);
            return null;
        }, actions).execute(objectToSave);
    }

    @Override
    protected void deleteDTOObject(DTOMileage objectToDelete) {
        // remove related obj
        objectToDelete.deleteRelatedObjs();
    }

    @CallSuper
    @Override
    protected void onScreenConfigurationApplied(@NonNull ScreenConfigValuesLoader<DTOMileage> screenConfig) {
        super.onScreenConfigurationApplied(screenConfig);
        // The config is kept for createDescriptorActionHandler and onPersistentLoadingFinished,
        // and it stays null until this callback has run.
        this.screenConfig = screenConfig;
    }

    @Override
    protected DescriptorDefaultHandler<DTOMileage> createDescriptorActionHandler() {
        MileageInlineDescriptorHandler descriptorHandler = new MileageInlineDescriptorHandler(this, this, targetObject, screenConfig);
        descriptorHandler.setSwitchToEditModeListener(position -> {
            // Edit permission is checked when the switch is requested, not when the handler is
            // built, so a record that can no longer be edited ignores the request.
            if (targetObject.canBeEdited()) {
                switchToEditMode(position);
            }
        });
        return descriptorHandler;
    }

    @Override
    protected String getEditTitle() {
        String moduleTitle = Language.trans(R.string.UsedInReport_ServiceCallReport_Mileage);
        return Language.trans(R.string.General_Edit_QA) + " " + moduleTitle;
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOMileage objectToPreview, ArrayList<DTOReportTemplate> reportTemplates) {
        ArrayList<ExtraMenuAction> extraActions = new ArrayList<>();
        // Delete is listed before Edit, and each takes the record's canBeDeleted or canBeEdited
        // result as its third argument. The report templates are not used.
        extraActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, objectToPreview.canBeDeleted()));
        extraActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, objectToPreview.canBeEdited()));
        return extraActions;
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.Mileage_L);
    }

    @Override
    protected ScreenConfigValuesLoader<DTOMileage> onCreateScreenConfigValuesLoader() {
        return new MileageConfigValuesLoader();
    }

    @Override
    public int getDtoType() {
        return 1;
    }

    @NonNull
    @Override
    public DTOEmmeInstance getDto() {
        return targetObject;
    }

    @Override
    public void updateChargeableFlag(String value) {
        targetObject.setChargeOption(value);
        refreshUiWithCurrentDTOAsync(null);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOMileage persistent, @NonNull DBElementLoadingData<DTOMileage> dbElementLoadingData) {
        // The chargeable flag is only refreshed for the create module type, matching the creation path in
        // loadDtoInBkgByClass.
        if (dbElementLoadingData.goModuleType == MODULE_TYPE_CREATE) {
            Chargeable.updateChargeableFlag(this, screenConfig);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected boolean onInterceptSavedMenuAction(DTOMileage objectToSave) {
        // The check details carry the record's creator and the record itself, and name the current
        // guid as the id to leave out of the comparison.
        OverlapCheckDetails details = new OverlapCheckDetails();
        details.setCreatePerson(objectToSave.getCreatePerson());
        details.setOriginalDto(objectToSave);
        details.setExcludedId(guid);

        SaveWithCheckingOverlappingDTOsTaskInput input =
                new SaveWithCheckingOverlappingDTOsTaskInput(
                        this, uiScope, details, overlappingDtoChecker);
        // The task is started and the method always returns true without calling the super
        // implementation, so the save itself is left to the task.
        saveWithCheckingOverlappingDTOsTask.run(input);

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is cleared from text edit fields before normal dispatch, and the super result is
        // returned unchanged.
        InlineDescriptorUtils.clearFocusForTextEditOnClick(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the scope stops coroutines launched through it, such as the overlap check,
        // once the screen is destroyed.
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDestroy();
    }
}

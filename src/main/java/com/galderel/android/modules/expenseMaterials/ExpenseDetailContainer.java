/*
 * Drives the detail screen for a single expense, which is either created from a related object
 * with creation presets or loaded by guid. The screen config stored in
 * onScreenConfigurationApplied is used both by the chargeable update after a create-mode load and
 * by the descriptor handler, so each receives whatever value is held at that moment. As a
 * Chargeable.Requester, the container exposes its expense and takes back a charge option, writes
 * it to the expense and refreshes the UI. Leaving the screen removes attachments that are still
 * incomplete, while saving marks the expense and every attachment complete.
 */
package com.galderel.android.modules.expenseMaterials;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.expense.ExpenseDescriptor;
import com.galderel.android.descriptor.expense.ExpenseDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.extensions.DTOExpenseExtensions;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.ExpenseConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.FileUtil;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class ExpenseDetailContainer extends BaseDetailContainer<DTOExpense> implements Chargeable.Requester {

    /**
     * Shared with Chargeable and ExpenseDescriptorHandler; both get the current reference, so a
     * later assignment does not reach a handler that was already built.
     */
    private ScreenConfigValuesLoader<DTOExpense> screenConfig;

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.ServiceCallReport_AllExpenses);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues creationPresetValues) {
        return new ExpenseDescriptor(creationPresetValues);
    }

    @Override
    protected String getEditTitle() {
        // Joins the two translated labels with one space, edit label first and expense label
        // second.
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.Expense_L);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.Expense_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOExpense targetObject, ArrayList<DTOReportTemplate> reports) {
        ArrayList<ExtraMenuAction> menuActions = new ArrayList<>();

        // Both entries are added no matter what canBeDeleted and canBeEdited return; those results
        // only travel with each entry as its third argument.
        menuActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, targetObject.canBeDeleted()));
        menuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, targetObject.canBeEdited()));

        return menuActions;
    }


    @Override
    protected void onBackEnsured() {
        // Base handling runs before the draft cleanup, which then reads the attachments still
        // linked to targetObject.
        super.onBackEnsured();
        //delete all attachments of the expense which aren't complete, together with their cached files
        List<DTOAttachment> deleteDrafts = targetObject.fetchAllAttachments();
        for (int i = 0; i < deleteDrafts.size(); i++) {
            DTOAttachment att = deleteDrafts.get(i);
            // Only incomplete attachments count as drafts; attachments completed by an earlier
            // save are kept, and for each draft the cached file is deleted before the repository
            // row.
            if(att.isComplete() == false) {
                FileUtil.deleteFile(att.fetchAttachmentCachedFilePath());
                RepositoryProvider.getRepository().deleteObj(att);
            }
        }
    }

    @WorkerThread
    @Override
    protected DTOExpense loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOExpense> loadingData) {
        // A new expense is built from the related object's class and guid, then presets are
        // applied, and only after that is the tax reloaded.
        DTOExpense dtoInBkg = new DTOExpense().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
        dtoInBkg.applyObjectCreationPresets(loadingData.creationPresetValues);
        dtoInBkg.reloadTax();
        // Only for the create module type are the currency and calendar date taken over.
        if (loadingData.goModuleType == MODULE_TYPE_CREATE) {
            DTOExpenseExtensions.updateCurrencyFromRelatedObject(dtoInBkg);
            if (mUserInfo.containsKey("calendar_go_creation_date")) {
                // The value is epoch milliseconds, written under this key by
                // ExpenseMaterialsModuleContainer.onExtendCreationUserInfo: the selected calendar
                // day with the current hour and minute.
                long creationDate = loadingData.userInfo.getLong("calendar_go_creation_date");
                dtoInBkg.setDate(creationDate);
            }
        }
        return dtoInBkg;
    }

    @WorkerThread
    @Override
    protected DTOExpense loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOExpense> loadingData) {
        // An existing expense is built from its guid only, with no presets, tax reload or date
        // override.
        return new DTOExpense(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOExpense loadedPersistent, @NonNull DBElementLoadingData<DTOExpense> loadingData) {
        // The chargeable flag is refreshed only for the create module type, using the screen config stored in
        // onScreenConfigurationApplied; before that it is still null.
        if (loadingData.goModuleType == MODULE_TYPE_CREATE) {
            // The container is passed as the Requester, whose getDtoType, getDto and
            // updateChargeableFlag expose the expense and accept the new charge option.
            final Chargeable.Requester requester = this;
            Chargeable.updateChargeableFlag(requester, screenConfig);
        }
    }

    @Override
    protected boolean saveDTOObject(@NonNull DTOExpense targetObj) {
        // Amounts are updated or invalidated before the expense is written, so the stored row
        // holds the result.
        DTOExpenseUtils.updateOrInvalidateAmounts(targetObj);

        // The expense is marked complete and not synchronized before it is persisted.
        targetObj.setComplete(true);
        targetObj.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(targetObj);

        List<DTOAttachment> attachmentsToComplete = targetObj.fetchAllAttachments();
        // Each attachment is marked complete, so the draft cleanup in onBackEnsured no longer
        // deletes it after a successful save.
        for (int i = 0, size = attachmentsToComplete.size(); i < size; i++) {
            DTOAttachment attachment = attachmentsToComplete.get(i);
            attachment.setComplete(true);
            RepositoryProvider.getRepository().newOrUpdateObj(attachment);
        }
        // The base save runs last, after the expense and its attachments are already written.
        return super.saveDTOObject(targetObj);
    }

    @Override
    protected void saveDTOObjectWithActions(DTOExpense dto, OnOperationCompleted... actions) {
        // The save runs through SaveBaseExpenseTask, which gets this container and the completion
        // actions.
        new SaveBaseExpenseTask<>(this, null, actions).execute(dto);
    }

    @Override
    protected void deleteDTOObject(DTOExpense dto) {
        // Deletion goes only through the expense's own deleteRelatedObjs.
        dto.deleteRelatedObjs();
    }

    @Override
    protected ScreenConfigValuesLoader<DTOExpense> onCreateScreenConfigValuesLoader() {
        return new ExpenseConfigValuesLoader();
    }

    @Override
    protected void onScreenConfigurationApplied(@NonNull ScreenConfigValuesLoader<DTOExpense> configLoader) {
        super.onScreenConfigurationApplied(configLoader);
        // The loader is stored after the base class has applied it, for later use by the
        // chargeable update and createDescriptorActionHandler.
        screenConfig = configLoader;
    }

    @Override
    protected DescriptorDefaultHandler<DTOExpense> createDescriptorActionHandler() {
        // The handler is built with the screenConfig held at this moment.
        return new ExpenseDescriptorHandler(this, this, targetObject, screenConfig);
    }

    @Override
    public int getDtoType() {
        return 2;
    }

    @NonNull
    @Override
    public DTOEmmeInstance getDto() {
        return targetObject;
    }

    @Override
    public void updateChargeableFlag(String chargeOption) {
        // The charge option is stored on the expense first, then the UI is refreshed
        // asynchronously with a null argument.
        targetObject.setChargeOption(chargeOption);
        refreshUiWithCurrentDTOAsync(null);
    }
}

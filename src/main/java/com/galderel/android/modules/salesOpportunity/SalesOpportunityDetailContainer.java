/*
 * Shows and edits a single sales opportunity. It supplies the descriptor, screen-config loader and
 * action handler the base detail container needs, and handles the screen's extra-menu actions.
 * Send-as-email downloads any media attachments first, showing a cancelable progress dialog, then
 * builds the mail from the downloaded files. In create mode, loading stores a new record straight
 * away, so leaving without saving has to delete that record and its drafts again. Saving commits
 * the drafts, marks the record complete and unsynchronized, and writes it.
 */
package com.galderel.android.modules.salesOpportunity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.GalderelException;
import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.opportunity.SalesOpportunityDescriptor;
import com.galderel.android.descriptor.opportunity.SalesOpportunityDescriptorHandler;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOSalesOpportunityUtilsKt;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.AbstractTask;
import com.galderel.android.task.ITasksExecuteListener;
import com.galderel.android.task.TasksExecutor;
import com.galderel.android.task.attachments.DownloadAttachmentTask;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.SalesOpportunityConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.EmailBuilder;
import com.galderel.android.utilities.FileUtil;
import com.sap.fsm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static com.galderel.android.components.translation.Language.trans;
import static com.galderel.android.entities.util.DTOSalesOpportunityUtilsKt.getEmailContact;
import static com.galderel.android.entities.util.DTOSalesOpportunityUtilsKt.getEmailContent;

public class SalesOpportunityDetailContainer extends BaseDetailContainer<DTOSalesOpportunity> {
    @Override
    public String getDefaultModuleTitle() {
        // The title depends on the application-wide lead/stages flag: with it on, the edit-lead
        // text is used, otherwise the opportunity mail subject string.
        return GalderelApplication.isLeadOpportunityWithStagesAvailable()
                ? (trans(R.string.General_Edit_QA) + " " + trans(R.string.leads_title))
                : trans(R.string.OpportunityDetails_SendPerMailSubject_L);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues creatableObjectPresetValues) {
        return new SalesOpportunityDescriptor();
    }

    @Override
    protected ScreenConfigValuesLoader<DTOSalesOpportunity> onCreateScreenConfigValuesLoader() {
        return new SalesOpportunityConfigValuesLoader();
    }

    @Override
    protected DescriptorDefaultHandler<DTOSalesOpportunity> createDescriptorActionHandler() {
        // Passes the container twice, for the two roles the handler takes, together with the
        // object currently being shown.
        return new SalesOpportunityDescriptorHandler(this, this, targetObject);
    }

    @Override
    protected void onExtraMenuClick(int requestId, int resultCode) {
        super.onExtraMenuClick(requestId, resultCode);
        // Request ids are the ordinals of the action types built in getExtraMenuActions. Both
        // checks run independently after the base class has handled its own actions.
        if (requestId == ExtraMenuAction.ExtraMenuActionType.SEND_AS_EMAIL.ordinal()) {
            sendAsEmail(targetObject);
        }
        if (requestId == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            // The false argument is passed through unchanged to the base class's printPDF.
            printPDF(targetObject.getCode(), false);
        }
    }

    /**
     * With no media attachments the mail is sent at once. Otherwise every attachment is downloaded
     * by a TasksExecutor, and only when the whole batch ends does the code decide whether to
     * attach files, ask the user, or do nothing.
     */
    private void sendAsEmail(@NonNull final DTOSalesOpportunity dto) {
        final List<DTOAttachment> attachments = dto.fetchMediaAttachments();
        if (attachments.isEmpty()) { // no attachments
            // No download is needed here, so the mail goes out straight away with the
            // opportunity's content.
            sendOpportunityAsEmail("", getEmailContent(dto));
        } else { // has attachments
            final TasksExecutor executor = new TasksExecutor();
            final ProgressDialog progressDialog = new ProgressDialog(SalesOpportunityDetailContainer.this);
            // Collects only the files that really arrived. Comparing its size with the attachment
            // count afterwards is how a partial download is detected.
            final Collection<File> attachmentFiles = new ArrayList<>(attachments.size());
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog also cancels the executor, which later reports a
                    // CancelException so that no mail and no prompt follow.
                    dialog.dismiss();
                    executor.cancelTasksExecution(true);
                }
            });
            progressDialog.setMessage(trans(R.string.General_Downloading_L));
            for (int i = 0; i < attachments.size(); i++) {
                // Tasks are queued in the same order as the list, so a task's queue position can
                // be mapped back to its attachment in onTaskFinished.
                executor.addExecuteTask(new DownloadAttachmentTask("attachment", attachments.get(i)));
            }
            executor.setTasksExcuteListener(new ITasksExecuteListener<AbstractTask>() {
                @Override
                public void onTasksStart() {
                    progressDialog.show();
                }

                @Override
                public void onTaskFinished(AbstractTask task, GalderelException e) {
                    // Relies on the executor's decremented current index to find the attachment
                    // for the task that just ended. This is valid only because tasks were added in
                    // list order.
                    DTOAttachment attachment = attachments.get(executor.getCurTasksIndexDecremented());
                    String filePath = attachment.fetchAttachmentCachedFileWithFileName();
                    File fileToSend = new File(filePath);

                    // A missing or zero-length cached file is treated as a failed download and is
                    // left out. For example, 3 attachments with one empty file yields 2 files.
                    if (fileToSend.exists() && fileToSend.length() > 0) {
                        attachmentFiles.add(fileToSend);
                    }
                }

                @Override
                public boolean shouldProceedIfTaskEndedWithError(AbstractTask task, GalderelException e) {
                    // do nothing if one of the attachments is missing. we will ask the user
                    // whether to send email (without attachments) later from onTaskFinished(GalderelException e)
                    return true;
                }

                @Override
                public void onTaskStart(AbstractTask task) {
                }

                @Override
                public void onTaskFinished(final GalderelException e) {
                    // Releases the executor and closes the dialog before any mail or prompt is
                    // shown, whether the batch succeeded, failed or was cancelled.
                    executor.release();
                    progressDialog.dismiss();

                    if (e == null || e.getError() != GalderelException.Error.CancelException) {
                        // With, say, 2 of 3 files downloaded, 2 < 3, so the user is asked.
                        // Answering yes sends the mail with no files at all, not with the 2 that
                        // arrived.
                        if (attachmentFiles.size() < attachments.size()) { // will not send attachments
                            new AlertDialog.Builder(SalesOpportunityDetailContainer.this)
                                    .setMessage(trans(R.string.AttachmentView_SendMailWithoutAttachments_L))
                                    .setPositiveButton(trans(R.string.General_Yes_L), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            sendOpportunityAsEmail(getEmailContact(dto), getEmailContent(dto));
                                        }
                                    })
                                    .setNegativeButton(trans(R.string.General_No_L), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else { // send with all the attachments
                            // Reached only when every attachment produced a non-empty file, so the
                            // array holds one file per attachment.
                            sendOpportunityAsEmail(getEmailContact(dto), getEmailContent(dto), attachmentFiles.toArray(new File[attachmentFiles.size()]));
                        }
                    }
                }
            });
            executor.startExecutingTasks();
        }
    }

    private void sendOpportunityAsEmail(@Nullable String to, @Nullable String content,
                                        @NonNull File... files) {
        // Subject, recipients, body and attachments are set on one builder, and send hands the
        // mail off using this activity.
        new EmailBuilder()
                .setSubject(trans(R.string.OpportunityDetails_SendPerMailSubject_L))
                .setRecipients(to).setContent(content)
                .addAttachments(this, files)
                .send(this);
    }

    @Override
    protected String getEditTitle() {
        // Uses the same lead/stages flag as the module title, choosing between the opportunity and
        // lead wording.
        return !GalderelApplication.isLeadOpportunityWithStagesAvailable()
                ? String.format("%s %s", trans(R.string.General_Edit_QA), trans(R.string.TimeRec_Opportunity_L))
                : String.format("%s %s", trans(R.string.General_Edit_QA), trans(R.string.leads_title));
    }

    @Override
    protected String getDeleteLabel() {
        return !GalderelApplication.isLeadOpportunityWithStagesAvailable()
                ? trans(R.string.TimeRec_Opportunity_L)
                : trans(R.string.leads_title);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOSalesOpportunity targetObj, ArrayList<DTOReportTemplate> activeReportTemplates) {
        // Always returns four actions in the order delete, edit, send as email, export. Only
        // delete, edit and export carry an enabled flag, computed from the object and the active
        // report templates.
        ArrayList<ExtraMenuAction> actions = new ArrayList<>();
        ExtraMenuAction deleteAction = new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, targetObj.canBeDeleted());
        ExtraMenuAction editAction = new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, targetObj.canBeEdited());
        ExtraMenuAction sendAsEmailAction = new ExtraMenuAction(R.string.Activities_SendAsEmail, ExtraMenuAction.ExtraMenuActionType.SEND_AS_EMAIL);
        ExtraMenuAction printAndSendAction = new ExtraMenuAction(R.string.General_Export_L, ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND, isPDFTemplateExtraMenuAvaliable(targetObj, activeReportTemplates));
        actions.add(deleteAction);
        actions.add(editAction);
        actions.add(sendAsEmailAction);
        actions.add(printAndSendAction);
        return actions;
    }

    @Override
    protected void onBackEnsured() {
        // In create mode the record was already stored when it was loaded, so leaving without
        // saving removes its draft sales, its draft attachments and the record itself.
        super.onBackEnsured();
        // module opened for creation
        if (goModuleType == MODULE_TYPE_CREATE) {
            DTOSalesOpportunity opportunity = targetObject;
            opportunity.deleteDraftSales();
            opportunity.deleteDraftAttachments();
            RepositoryProvider.getRepository().deleteObj(opportunity);
        }
    }

    @WorkerThread
    @Override
    protected DTOSalesOpportunity loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOSalesOpportunity> loadingData) {
        // Builds a new opportunity linked to the related object's class and guid given in the
        // loading data.
        DTOSalesOpportunity dto = (DTOSalesOpportunity) new DTOSalesOpportunity().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
        if (loadingData.goModuleType == MODULE_TYPE_CREATE) {
            // Stores the new object immediately in create mode; onBackEnsured undoes this if the
            // user leaves without saving.
            RepositoryProvider.getRepository().newOrUpdateObj(dto);
        }
        return dto;
    }

    @WorkerThread
    @Override
    protected DTOSalesOpportunity loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOSalesOpportunity> loadingData) {
        // Loading by guid only constructs the DTO from the stored guid and writes nothing.
        return new DTOSalesOpportunity(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOSalesOpportunity persistent, @NonNull DBElementLoadingData<DTOSalesOpportunity> loadingData) {

    }

    @Override
    protected boolean saveDTOObject(DTOSalesOpportunity dtoSalesOpportunity) {
        DTOSalesOpportunity opportunity = dtoSalesOpportunity;
        // Draft sales are committed through the Kotlin utility, with no opportunity passed in,
        // while draft attachments are committed through the opportunity itself.
        DTOSalesOpportunityUtilsKt.saveDraftSales();
        opportunity.saveDraftAttachments();
        // Marking the record complete and unsynchronized before writing flags the saved record as
        // not yet synchronized. The method always reports success.
        opportunity.setComplete(true);
        opportunity.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(opportunity);
        return true;
    }

    @Override
    protected void deleteDTOObject(DTOSalesOpportunity dtoSalesOpportunity) {
        DTOSalesOpportunity opportunity = dtoSalesOpportunity;
        // Deletion is delegated entirely to the opportunity's own removal of its related objects.
        opportunity.deleteRelatedObjs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the files under the attachment-name directory whenever this screen is destroyed.
        FileUtil.deleteSubFiles(FileUtil.createAttachmentNameDir());
    }

}

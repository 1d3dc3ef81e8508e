/*
 * Shows one approval and lets the user accept or decline it while it is still pending. When
 * loading finishes, a pending approval gets a bottom accept/decline bar. A click on either button
 * opens a text picker for an optional comment, started with request code 123, and background sync
 * is put into edit mode meanwhile. The picker result leaves edit mode, reads the comment and the
 * accept or decline title, and sendApprovalDecision saves the decision locally, syncs the single
 * record and waits for a success or failure notification. Either outcome dismisses the progress
 * dialog, hides the bar and reloads the screen.
 */
package com.galderel.android.modules.approvals;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.approval.ApprovalDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTODocumentDraft;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.picker.TextPicker;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.sync.singledto.SyncSingleDtoService;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.ApprovalDecisionMenuType;
import com.galderel.android.utilities.ApprovalDecisionStatusType;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

public class ApprovalDetailContainer extends BaseDetailContainer<DTOApproval> implements AcceptDeclineBottomLayout.ApprovalAcceptDeclineListener {

    /**
     * Character limit handed to the decision comment picker.
     */
    private static final int DECISION_SCREEN_LIMIT_CHARACTERS_NUMBER = 100;

    /**
     * Shown while the decision syncs and dismissed from the sync notification callback.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Stays null unless the loaded approval was pending, which is why callers check it.
     */
    private AcceptDeclineBottomLayout runningLayout;

    @Override
    protected void initializeData() {
        super.initializeData();
        // Set after super, so this value stays whatever the base initialisation assigns.
        isShowOptionsMenu = false;
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.Approval_Approval_T);
    }

    @Nullable
    @Override
    protected IDescriptor onCreateDescriptor(@Nullable CreatableObjectPresetValues creatableObjectPresetValues) {
        return new ApprovalDescriptor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the decision picker's result is handled. Edit mode is cleared for every result,
        // including a cancelled one, which undoes the flag set when the picker opened. Only an OK
        // result that carries user info goes on to send a decision.
        if (requestCode == 123) {
            BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(false);
            if (resultCode == RESULT_OK && data != null && data.hasExtra("general_user_info_key")) {
                UserInfo userInfo = (UserInfo) data.getParcelableExtra("general_user_info_key");
                if (userInfo == null) return;
                ReflectArgs[] reflectArgs = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
                // The picker was given exactly one argument, the comment, so only index 0 is read.
                ReflectArgs comment = (reflectArgs != null) ? reflectArgs[0] : null;

                String commentText = "";

                // The comment is the last entry in the argument's values. With no values, or a
                // null last entry, it stays empty and the decision is sent with an empty remark.
                if (comment != null && comment.values != null && comment.values.size() > 0 && comment.values.get(comment.values.size() -1) != null) {
                    commentText = (String) comment.values.get(comment.values.size() -1);
                }

                // The custom title set when the picker opened decides the outcome: the accept
                // title gives APPROVED and any other title gives DECLINED.
                if (data.getStringExtra("actionbar_custom_title_menu").equals(ApprovalDecisionMenuType.ACCEPT.toString())) {
                    sendApprovalDecision(ApprovalDecisionStatusType.APPROVED, commentText, targetObject);
                } else {
                    sendApprovalDecision(ApprovalDecisionStatusType.DECLINED, commentText, targetObject);
                }
            }
        }
    }

    @WorkerThread
    @NonNull
    @Override
    protected DTOApproval loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOApproval> data) {
        // Builds a new approval linked to the related object named by the class and guid in the
        // load data.
        return (DTOApproval) new DTOApproval().getCreationInstance(data.relatedDTOClass, data.relatedDTOGuid);
    }

    @WorkerThread
    @NonNull
    @Override
    protected DTOApproval loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOApproval> data) {
        return new DTOApproval(data.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOApproval dto, @NonNull DBElementLoadingData<DTOApproval> data) {
        // The bar is added only when the status equals the PENDING name. A null approval, a null
        // status or any other status leaves the screen without the bar.
        if(dto != null && dto.getDecisionStatus() != null){
            if(dto.getDecisionStatus().equals(DTODocumentDraft.DecisionStatusType.PENDING.name())){
                createAcceptDeclineButtonLayout();
            }
        }
    }

    private void createAcceptDeclineButtonLayout() {
        runningLayout = new AcceptDeclineBottomLayout(this);
        runningLayout.setAcceptDeclineListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the bar to the bottom of the root layout, over the detail content.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mScreenRootLayout.addView(runningLayout, layoutParams);
        // Reserves 60dp, converted to pixels, below the detail content, so the bottom-aligned bar
        // does not cover its end.
        mDetailRootLayout.setPadding(0,0,0, DisplayUtil.dip2px(this, 60f));
    }

    private void sendApprovalDecision(ApprovalDecisionStatusType decisionType, String decisionRemarks, DTOApproval targetObject) {
        // When offline, only a message is shown: the approval is not changed, saved or synced, and
        // the bar stays.
        if (!HttpClient.INSTANCE.isConnected(GalderelApplication.mContext)) {
            new MessageDialog.Builder().setMessage(Language.trans(R.string.Connection_Can_Not_Reached_Message)).build().showAllowingStateLoss(getSupportFragmentManager(), null);
            return;
        }

        if (targetObject != null) {
            mProgressDialog = ProgressDialog.show(this, "", Language.trans(R.string.loading_dialog_text), true);

            DTOApproval approvalDto = targetObject;

            // The decision is written to the local copy and saved before syncing, so status, date
            // and remarks stay stored even when the sync fails. Only a success also marks the
            // approval complete.
            approvalDto.setDecisionStatus(decisionType.name());
            approvalDto.setDecisionDate(TimeUtil.getCurrentDateWithHourOfDay(8));
            approvalDto.setDecisionRemarks(decisionRemarks);

            RepositoryProvider.getRepository().newOrUpdateObj(approvalDto);

            // One-shot listener: on the first success or failure notification it unsubscribes
            // itself, so later sync notifications do not repeat this work.
            NotificationCenter.Notifiable ob = new NotificationCenter.Notifiable() {
                @Override
                public void notificationPosted(NotificationCenter.Notification notify, @NonNull Bundle data) {
                    if (notify == NotificationCenter.Notification.SyncSingleDtoServiceFail || notify == NotificationCenter.Notification.SyncSingleDtoServiceSuccess) {
                        NotificationCenter.unsubscribe(this);
                        if(notify == NotificationCenter.Notification.SyncSingleDtoServiceSuccess){
                            approvalDto.setComplete(true);
                            RepositoryProvider.getRepository().newOrUpdateObj(approvalDto);
                        }
                        // The view updates are posted to the main thread whichever thread posts
                        // the notification. The bar is hidden after a failure as well as after a
                        // success.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }

                                if(runningLayout != null){
                                    runningLayout.hideButtonLayout(true);
                                }
                                refreshUiWithCurrentDTOAsync(null);
                            }
                        });
                    }
                }
            };
            // Subscribing before syncDto starts means a result posted right away is still
            // received.
            NotificationCenter.subscribe(ob, NotificationCenter.Notification.SyncSingleDtoServiceSuccess, NotificationCenter.Notification.SyncSingleDtoServiceFail);
            SyncSingleDtoService.syncDto(GalderelApplication.mContext, approvalDto);
        }
    }

    @Override
    public void onAcceptButtonClicked() {
        openDecisionConfirmationScreen(ApprovalDecisionMenuType.ACCEPT.toString());
    }

    @Override
    public void onDeclineButtonClicked() {
        openDecisionConfirmationScreen(ApprovalDecisionMenuType.DECLINE.toString());
    }

    private void openDecisionConfirmationScreen(String title) {
        // When this check returns false, the picker does not open and edit mode is left unchanged.
        if(!UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, this, null)) return;

        ReflectArgs[] decisionConfirmationSafeArgs = new ReflectArgs[1];
        // One string argument bound to the comment, starting empty. onActivityResult reads it back
        // from index 0 of the returned arguments.
        decisionConfirmationSafeArgs[0] = new ReflectArgs(".comment", String.class, "");

        UserInfo decisionConfirmationUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.Approvals_DecisionConfirmation_T), decisionConfirmationSafeArgs, DECISION_SCREEN_LIMIT_CHARACTERS_NUMBER);
        decisionConfirmationUserInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT);
        // onActivityResult compares the value under this same key with the accept title to choose
        // between approve and decline.
        decisionConfirmationUserInfo.putInfo("actionbar_custom_title_menu", title);
        decisionConfirmationUserInfo.putInfo("key_is_custom_title_menu", Boolean.TRUE);

        Intent intent = new Intent(this, TextPicker.class);
        intent.putExtra("general_user_info_key", (Parcelable) decisionConfirmationUserInfo);

        startActivityForResult(intent, 123);

        // Cleared again in onActivityResult for request code 123, whatever the picker returns.
        BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(true);
    }
}

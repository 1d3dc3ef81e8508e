/*
 * Reacts to failed syncs by the kind of error. A user cancel shows a brief message. A sync error
 * marked "ERROR" that has user info pending starts attachment conflict resolution, then either
 * updates sync status or opens the modification error list. Some cloud errors log the user out,
 * and out-of-memory shows an alert. Anything left unhandled falls back to the OAuth handler
 * superclass.
 */
package com.galderel.android.components.sync;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.BaseLoadingFragmentActivity;
import com.galderel.android.GalderelException;
import com.galderel.android.GalderelExceptionExtensions;
import com.galderel.android.components.ActivityDataRepository;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.sync.error.DataModificationErrors;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.modules.conflict.base.BaseDataModificationErrorListActivity;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.sap.fsm.R;

import org.junit.Assert;

import utilities.Trace;

class SyncErrorHandler extends OAuthExceptionHandler {

    private static final String TAG = "SyncErrorHandler";

    @Override
    public boolean handleCloudException(GalderelException exception, @Nullable String actionName, @Nullable Context context) {
        // This is a precondition for the cast below. Every branch relies on the activity's
        // loading, sync and logout methods.
        Assert.assertTrue("The context must be an instance of BaseLoadingFragmentActivity", context instanceof BaseLoadingFragmentActivity);
        boolean handled = true;
        BaseLoadingFragmentActivity activity = (BaseLoadingFragmentActivity) context;
        // Every failure is logged before the branching.
        Trace.e(TAG, "Sync failed.", exception);

        if (exception.getError() == GalderelException.Error.CancelException) {// sync cancelled by the user
            DialogTool.showNonModalMessage(activity, R.string.toastMessage_cancle_sync_loginActivity);
        }
        else if (exception.getError() == GalderelException.Error.SyncException) {
            // A SyncException with another message or without user info does nothing, yet handled
            // stays true, so the superclass is not consulted.
            if ("ERROR".equals(exception.getMessage()) &&
                    ActivityDataRepository.hasUserInfoArgument()) {
                // data modification errors may have been passed along with the user info
                DataModificationErrors dataModificationErrors = null;
                UserInfo userInfo = ActivityDataRepository.pickUpUserInfoArguments(null);

                if (userInfo != null) {
                    // The errors may be absent, and null is treated like an empty set below.
                    dataModificationErrors = (DataModificationErrors) userInfo.getValue("data_modification_errors");
                }
                activity.hideLoading(false, 0);
                // Started before the branch, so it runs whether or not errors exist, including
                // with null.
                DTOAttachmentUtilsKt.resolveAllAttachmentSyncConflicts(ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getDefault()), dataModificationErrors);
                // With no errors the sync status is updated. Otherwise the activity hands the
                // errors to the conflict list.
                if (dataModificationErrors == null || dataModificationErrors.isEmpty()) {
                    activity.getSyncComponent().updateSyncStatus(true);
                } else {
                    BaseDataModificationErrorListActivity.Companion.handleErrors(activity, dataModificationErrors);
                }
            }
        }
        else if (exception.getError() == GalderelException.Error.CloudException) {
            handled = dealWithCloudException(activity, exception);
        }
        else if (exception.getError() == GalderelException.Error.OutOfMemoryException) {
            // Returns directly, skipping the superclass fallback, since the out-of-memory alert
            // always reports the error as handled.
            return dealWithOOMError(activity, exception);
        }
        else {
            handled = false;
        }

        // The superclass runs only for unknown error kinds and for cloud errors this class does
        // not match.
        return handled || super.handleCloudException(exception, actionName, activity);
    }

    private boolean dealWithOOMError(BaseLoadingFragmentActivity activity, GalderelException exception) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Language.trans(R.string.sync_oom_title))
                .setMessage(Language.trans(R.string.sync_oom_message))
                .setPositiveButton(Language.trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return true;
    }

    private boolean dealWithCloudException(BaseLoadingFragmentActivity activity, GalderelException exception) {
        // Without error info this returns false, so the caller defers to the superclass.
        if (exception.getError() == GalderelException.Error.CloudException && exception.getErrorInfo() != null) {
            String errorBody = GalderelExceptionExtensions.getResponseBodyAsString(exception);
            // Only bodies that are a mapped error key are handled here. Unmapped bodies fall
            // through to false.
            if (errorBody != null && GalderelException.isErrorKeyMapped(errorBody)) {
                // Migration takes precedence over INVALID_LOGIN and logs out at once, with no
                // dialog.
                if (GalderelExceptionExtensions.hasAccountOrCompanyMigrated(exception)) {
                    GalderelApplication.logout(activity, true, null);
                    return true;

                }
                // Among mapped keys, only INVALID_LOGIN gets a dialog. Any other mapped key
                // returns false.
                if (errorBody.equalsIgnoreCase(GalderelException.CloudErrorType.INVALID_LOGIN.name())) {
                    int id = GalderelException.getResIdForError(errorBody);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Not cancelable, so the only way out is OK, which logs out.
                    builder.setMessage(Language.trans(id)).setCancelable(false)
                            .setPositiveButton(Language.trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logs out before dismissing, so pressing OK always ends the
                                    // session.
                                    activity.logout(true);
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                }
            }
        }
        return false;
    }
}

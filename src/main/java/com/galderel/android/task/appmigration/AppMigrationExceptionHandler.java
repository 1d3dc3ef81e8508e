/*
 * Turns a cloud exception raised during app migration into a message dialog shown in the given
 * context. When storage ran out, the dialog also gives the needed and the available disk space. It
 * returns true only when both the exception and the context are non-null, so a caller can fall
 * back to other handling otherwise.
 */
package com.galderel.android.task.appmigration;

import android.content.Context;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.net.errorhandler.CoreExceptionHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

public class AppMigrationExceptionHandler implements CoreExceptionHandler {

    @Override
    public boolean handleCloudException(@Nullable GalderelException exception, @Nullable String preferredMessage, @Nullable Context context) {
        boolean exceptionHandled = false;
        if (exception != null && context != null) {
            String errorDescription = "";
            // Only the insufficient-storage error posts the out-of-memory data notification and
            // adds the size details; other errors show just the exception message.
            if (exception.getError() == GalderelException.Error.InsufficientStorageException) {
                NotificationCenter.post(NotificationCenter.Notification.DataIssueOutOfMemory);
                UserInfo errorInfo = exception.getErrorInfo();
                if (errorInfo != null) {
                    // For example, needed 500 and available 120 append a period and then lines
                    // reading "<needed label>: 500 Mb." and "<available label>: 120 Mb." to the
                    // exception message.
                    errorDescription += String.format(".\n%s: %s Mb.\n", context.getString(R.string.needed_label), errorInfo.getLong("neededSpaceOnDisk")) + String.format("%s: %s Mb.", context.getString(R.string.Status_Available_PV), errorInfo.getLong("availableSpaceOnDisk"));
                }
            }
            new MessageDialog.Builder()
                    .setMessage(exception.getMessage() + errorDescription)
                    .build().show(context, null);
            exceptionHandled = true;
        }
        return exceptionHandled;

    }
}

/*
 * Deprecated task that downloads one attachment in the background and tells the task listener
 * whether it failed. On success it also asks the sync attachment manager to cancel download
 * processing for the same attachment id.
 */
package com.galderel.android.task.attachments;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.task.AbstractTask;

/**
 * Downloads an attachment file.
 *
 * @deprecated
 */

@Deprecated
public class DownloadAttachmentTask extends AbstractTask {

    private final DTOAttachment attachment;
    private final boolean forceDownload;

    public DownloadAttachmentTask(@NonNull String tag, @NonNull DTOAttachment attachment) {
        this(tag, attachment, false);
    }

    /**
     * When forceDownload is true, false is passed as the third argument of the download call; the
     * two-argument constructor uses false.
     */
    public DownloadAttachmentTask(@NonNull String tag, @NonNull DTOAttachment attachment, boolean forceDownload) {
        super(tag);
        this.attachment = attachment;
        this.forceDownload = forceDownload;
    }

    @Override
    protected void cancelTask(boolean force) {
        super.cancelTask(force);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Lambdas can only capture effectively final locals, so the error callback stores the
        // exception in this holder object instead.
        class ExceptionHolder {
            private GalderelException exception;
        }
        ExceptionHolder holder = new ExceptionHolder();
        Object result = DTOAttachmentUtilsKt.downloadAttachment(
                attachment,
                null,
                !forceDownload,
                e -> {
                    holder.exception = e;
                    return null;
                }
        );

        // A non-null download result wins. Otherwise the captured exception is returned, which is
        // null when no error was reported, and onPostExecute then treats it as success.
        return result != null ? result : holder.exception;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result instanceof GalderelException) {
            getTaskListener().didFinishTask(((GalderelException) result));
        } else {
            finishWithSuccess();
        }
    }

    private void finishWithSuccess() {
        getTaskListener().didFinishTask(null);
        SyncAttachmentManager.INSTANCE.cancelAttachmentProcessing(attachment.id, AttachmentSyncDirection.DOWNLOAD);
    }
}

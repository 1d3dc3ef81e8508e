/*
 * Shows an attachment image in an ImageView. If the attachment needs downloading, a
 * DownloadAttachmentTask is run first; otherwise the cached file is read at once. One loader holds
 * at most one task and its listener, and each new load stops the previous download so that the
 * last request decides what the view shows. The listener keeps a weak reference to the view and,
 * when the task finishes, loads from the attachment's cached file path. Images are passed to
 * ImageLoader only when the view's context is an Activity that is neither finishing nor destroyed.
 */
package com.galderel.android.modules.attachment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.task.ITaskListener;
import com.galderel.android.task.attachments.DownloadAttachmentTask;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.FileUtil;
import com.sap.components.display.ImageLoader;
import com.sap.components.display.ImageLoadingData;

import java.io.File;
import java.lang.ref.WeakReference;

public final class AttachmentImageLoader {
    @Nullable
    private DownloadAttachmentTask task;
    @Nullable
    private Listener listener;

    public void load(@NonNull ImageView view, @NonNull DTOAttachment attachment, @NonNull ImageLoadingData configuration) {
        // Returns quietly on null input despite the @NonNull annotations.
        if (attachment == null || view == null) return;

        if (DTOAttachmentUtilsKt.shouldDownloadImage(attachment)) {
            // Stops any running download before its task and listener fields are replaced.
            AndroidUtils.cancelRunningTask(this.task);

            this.task = new DownloadAttachmentTask(attachment.realGuid(), attachment, true);
            this.listener = new Listener(view, attachment, configuration);
            task.setTaskListener(this.listener);
            task.execute();
        } else {
            // Clears any pending download so it cannot later overwrite the image loaded now.
            cancel();
            loadImageIntoView(view, attachment, configuration);
        }
    }

    public void load(@NonNull ImageView view, @NonNull File file, @NonNull ImageLoadingData configuration) {
        // A missing file loads nothing, and the view keeps what it showed before.
        if (file.exists()) {
            loadImageIntoView(view, file, configuration);
        }
    }

    /**
     * Clears the listener's view reference, detaches it from the task and cancels the task; the
     * null checks let it run when nothing is pending.
     */
    public void cancel() {
        if (this.listener != null) {
            this.listener.onDestroy();
        }

        if (this.task != null) {
            this.task.setTaskListener(null);
        }

        AndroidUtils.cancelRunningTask(this.task);
        this.task = null;
        this.listener = null;
    }

    private static void loadImageIntoView(@NonNull ImageView view, @NonNull final DTOAttachment attachment, @NonNull ImageLoadingData configuration) {
        loadImageIntoView(view,
                Uri.parse("file://" + FileUtil.getAttachmentCachedFilePath(attachment.realGuid()) + "." + attachment.fetchExtention()),
                configuration
        );
    }

    private static void loadImageIntoView(@NonNull ImageView view, @NonNull File file, @NonNull ImageLoadingData configuration) {
        loadImageIntoView(view, Uri.fromFile(file), configuration);
    }

    private static void loadImageIntoView(
            @NonNull ImageView view,
            @NonNull Uri imageUri,
            @NonNull ImageLoadingData configuration
    ) {
        final Context context = view.getContext();
        if (isContextValid(context)) {
            ImageLoader.INSTANCE.loadImage(context, view, configuration.withUri(imageUri));
        }
    }

    private static boolean isContextValid(@Nullable Context context) {
        // Any context that is not an Activity returns false, so no image is loaded.
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    private static final class Listener implements ITaskListener {

        @NonNull
        private final WeakReference<ImageView> imageView;
        @NonNull
        private final ImageLoadingData configuration;
        @Nullable
        private final DTOAttachment attachment;


        public Listener(ImageView view, DTOAttachment attachment, ImageLoadingData configuration) {
            this.imageView = new WeakReference<>(view);
            this.configuration = configuration;
            this.attachment = attachment;
        }

        @Override
        public void willStartTask() {

        }

        @Override
        public void didFinishTask(GalderelException e) {
            if (imageView.get() != null && attachment != null) {
                loadImageIntoView(imageView.get(), attachment, configuration);
            }
        }

        /**
         * After this, imageView.get() returns null, so a later didFinishTask does nothing.
         */
        private void onDestroy() {
            if (this.imageView != null) {
                this.imageView.clear();
            }
        }
    }
}

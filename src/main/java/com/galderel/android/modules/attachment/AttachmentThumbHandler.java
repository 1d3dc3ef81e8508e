package com.galderel.android.modules.attachment;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.images.ImageDimensions;
import com.galderel.android.components.images.ImageProcessor;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.sap.fsm.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import utilities.Trace;

/**
 * Provides methods for handling thumbnails of attachments.
 */
public final class AttachmentThumbHandler {

    /**
     * This utility class should not be instantiated.
     */
    private AttachmentThumbHandler() {

    }

    private static final String TAG = AttachmentThumbHandler.class.getSimpleName();
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /**
     * 32 KiB output buffer for writing thumbnail files.
     */
    private static final int DEFAULT_BUFFER_SIZE = 32 * 1024;
    private static final String THUMB_SUFFIX = "-THUMB";
    private static final String TEMP_IMAGE_POSTFIX = ".tmp";
    /**
     * Read once at class load from the shared application context, so the pixel size follows the
     * resources of that moment.
     */
    public static final int LIST_ITEM_THUMB_DIMENIONS = GalderelApplication.mContext.getResources().getDimensionPixelSize(R.dimen.list_item_icon_normal);

    private static final String ATTACHMENT_TEMP_THUMBNAIL_NOT_DELETED_MSG = "Attachment temp Thumbnail file could not be deleted";

    /**
     * Creates a thumbnail of the provided image and saves it next to the attachment's cached file.
     *
     * @param sourceImg       Image from which the thumbnail should be created
     * @param imageAttachment {@link DTOAttachment} related to the image whose thumbnail gets created
     * @param thumbnailSize   Size in pixels for the thumbnail wanted.
     * @throws FileNotFoundException Exception gets thrown if the thumbnail file cannot be opened for writing.
     */
    public static void saveAsThumbToLocalStorage(@NonNull Bitmap sourceImg, DTOAttachment imageAttachment, int thumbnailSize)
            throws FileNotFoundException {
        // create thumb image
        sourceImg = sourceImg.copy(sourceImg.getConfig() != null ? sourceImg.getConfig() : Bitmap.Config.ARGB_8888, true);
        Bitmap thumbImg = ImageProcessor.resizeBitmap(sourceImg, new ImageDimensions(thumbnailSize, thumbnailSize));

        // calculate path and create outputstream
        String thumbPath = generateThumbPath(imageAttachment);
        File resultFile = new File(thumbPath);

        // Written to a ".tmp" sibling first and renamed on success, so readers never see a
        // half-written thumbnail under the final name.
        File tmpFile = new File(resultFile.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile), DEFAULT_BUFFER_SIZE);

        // ========
        // CRITICAL SECTION
        // ========
        boolean isSaveSuccess = false;
        try {
            // Quality 100 is ignored by PNG, which is lossless.
            isSaveSuccess = thumbImg.compress(DEFAULT_COMPRESS_FORMAT, 100, bos);
        } finally {
            JavaUtils.close(bos);

            // on error, delete temp file. otherwise, rename it.
            if (!isSaveSuccess || !tmpFile.renameTo(resultFile)) {
                if (!tmpFile.delete()) {
                    Trace.w(TAG, ATTACHMENT_TEMP_THUMBNAIL_NOT_DELETED_MSG);
                }
            }

            // Only the resized bitmap is recycled; the caller's bitmap is left alone.
            thumbImg.recycle();
        }
    }

    /**
     * Returns a cached thumbnail for the related attachment.
     * If no thumbnail exists it will be created (and cached if attachment caching is enabled) and returned.
     *
     * @param attachment    the attachment to get a thumbnail for.
     * @param thumbDimenion width and height of the desired thumbnail.
     * @return attachment thumbnail.
     */
    @Nullable
    @WorkerThread
    public static Bitmap getThumbnailAndCache(@NonNull final DTOAttachment attachment, int thumbDimenion) {
        Bitmap thumbnail = getCachedThumbnail(attachment, thumbDimenion);

        if (thumbnail == null) {
            Trace.i(TAG, "No cached thumbnail available, creating thumbnail.");
            String attachmentPath = attachment.fetchAttachmentCachedFilePath();
            // Built from the cached attachment file; null when that file is missing or cannot be
            // decoded.
            thumbnail = ImageProcessor.loadBitmap(new File(attachmentPath), thumbDimenion);

            // Saving the thumbnail to disk is opt-in through the caching preference; without it
            // the thumbnail is rebuilt on each call.
            if (thumbnail != null && isCachingAttachmentsEnabled()) {
                try {
                    AttachmentThumbHandler.saveAsThumbToLocalStorage(thumbnail, attachment, thumbDimenion);
                } catch (FileNotFoundException e) {
                    Trace.e(TAG, "Failed to cache thumbnail", e);
                }
            }
        } else {
            Trace.i(TAG, "Found cached thumbnail");
        }

        return thumbnail;
    }

    @Nullable
    @WorkerThread
    public static Bitmap getCachedThumbnail(@NonNull DTOAttachment attachment, int thumbDimenion) {
        if (doesThumbnailExist(attachment)) {
            return ImageProcessor.loadBitmap(new File(generateThumbPath(attachment)), thumbDimenion);
        }
        return null;
    }

    @WorkerThread
    private static boolean doesThumbnailExist(@NonNull DTOAttachment attachment) {
        return new File(generateThumbPath(attachment)).exists();
    }

    @NonNull
    private static String generateThumbPath(@NonNull DTOAttachment attachment) {
        // Thumbnail sits next to the cached file with "-THUMB" appended, e.g. ".../abc" becomes
        // ".../abc-THUMB".
        return attachment.fetchAttachmentCachedFilePath().concat(THUMB_SUFFIX);
    }

    public static boolean isCachingAttachmentsEnabled() {
        // Defaults to false, so caching stays off until enableCachingAttachments is called.
        return SharedPrefHandler.getDefault().getBoolean("caching", false);
    }

    public static void enableCachingAttachments() {
        SharedPrefHandler.getDefault().saveBoolean("caching", true);
    }

    public static boolean isCachingAttachmentsEnabledWifiOnly() {
        return SharedPrefHandler.getDefault().getBoolean("attachments_caching_wifi_only", false);
    }
}

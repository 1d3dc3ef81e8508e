/*
 * Saves a signature image as a file for an attachment and persists the attachment through the
 * repository. One constructor takes a file path and the other a bitmap to encode. onPreExecute
 * marks the attachment incomplete and unsynchronized and falls back to the attachment's cached
 * path. doInBackground writes the bitmap if there is one, then saves the attachment only if the
 * file exists. On success, onPostExecute passes the attachment's guid to the listener, which must
 * implement Listener.
 */
package com.galderel.android.entities.checklist.element;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.images.ImageProcessor;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.AbstractTask;
import com.galderel.android.task.ITaskListener;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;

import java.io.File;

final class SaveSignatureTask extends AbstractTask {

	private DTOAttachment attachment;
	private String attachmentFilePath;
	private final Bitmap bitmap;

	SaveSignatureTask(@NonNull DTOAttachment attachment, @Nullable String attachmentFilePath) {
		super("SaveSignatureTask");
		this.attachment = attachment;
		this.attachmentFilePath = attachmentFilePath;
		this.bitmap = null;
	}

	SaveSignatureTask(@NonNull DTOAttachment attachment, @Nullable Bitmap bitmap) {
		super("SaveSignatureTask");
		this.attachment = attachment;
		this.attachmentFilePath = null;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		attachment.setComplete(false);
		attachment.setSynchronized(false);

		// A null or empty path is replaced by the cached path, so the bitmap constructor always
		// writes there.
		if (JavaUtils.isNullOrEmptyString(attachmentFilePath)) {
			attachmentFilePath = attachment.fetchAttachmentCachedFilePath();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (bitmap != null) {
			final byte[] imageData = ImageProcessor.bitmapToByteArray(bitmap);
			IOUtilities.writeToDisk(imageData, attachmentFilePath);
		}
		// If the file is absent, the attachment is not saved and the result is false.
		if (new File(attachmentFilePath).exists()) {
			attachment.setFileContent(attachmentFilePath);
			RepositoryProvider.getRepository().newOrUpdateObj(attachment);
			return true;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The result is the Boolean returned by doInBackground.
		boolean success = (Boolean) result;
		if (success) {
			((Listener) getTaskListener()).didFinishTask(attachment.realGuid());
		}
	}

	public interface Listener extends ITaskListener {
		void didFinishTask(String id);
	}
}

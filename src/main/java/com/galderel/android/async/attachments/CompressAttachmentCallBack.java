/*
 * Single-method callback receiving a list of attachments, a mobile flag and an int result code.
 */
package com.galderel.android.async.attachments;

import com.galderel.android.entities.dto.DTOAttachment;

import java.util.List;

public interface CompressAttachmentCallBack {

	void onFinish(List<DTOAttachment> attachments, boolean mobile, int resultCode);

}

/*
 * Immutable bundle of inputs for one attachment: a file path, an attachment type, a size limit,
 * the attachment DTO and an optional user location. The constructor takes the attachment before
 * the size limit, unlike the field order, so positional calls must follow the parameter list.
 */
package com.galderel.android.async.attachments;

import android.location.Location;

import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.enums.EnumAttachmentType;

public final class CompressAttachmentInput {
	public final String                   path;
	public final EnumAttachmentType       attachmentType;
	public final long                     attachmentMaxSize;
	public final DTOAttachment            attachment;
	public final Location                 userLocation;

	public CompressAttachmentInput(String path, EnumAttachmentType attachmentType, DTOAttachment attachment, long attachmentMaxSize, @Nullable Location userLocation) {
		this.path = path;
		this.attachmentType = attachmentType;
		this.attachmentMaxSize = attachmentMaxSize;
		this.attachment = attachment;
		this.userLocation = userLocation;
	}
}

package com.galderel.android.entities.enums

import java.util.Locale

/**
 * Types of attachments. For the file types the constant's name is the upper-case file extension,
 * which is also the value stored in an attachment's type. The remaining constants (empty
 * extension) are states of picking or showing an attachment, never a file type.
 *
 * @property extension the lower-case file extension, empty for the state constants
 * @property mimeType the MIME type of the file type; any type for the state constants
 * @property isEditableImage whether the image can be processed (rotated, scaled, edited) and
 * written back in its own format
 */
enum class EnumAttachmentType(
    val extension: String,
    val mimeType: String,
    val isEditableImage: Boolean = false
) {
    PDF("pdf", "application/pdf"),
    JPG("jpg", "image/jpeg", true),
    JPEG("jpeg", "image/jpeg", true),
    PNG("png", "image/png", true),
    BMP("bmp", "image/bmp"),
    GIF("gif", "image/gif"),
    TIF("tif", "image/tiff"),
    TIFF("tiff", "image/tiff"),
    DOC("doc", "application/msword"),
    DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    XLS("xls", "application/vnd.ms-excel"),
    XLSX("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    PPT("ppt", "application/vnd.ms-powerpoint"),
    PPTX("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    TXT("txt", "text/plain"),
    CSV("csv", "text/csv"),
    HTML("html", "text/html"),
    HTM("htm", "text/html"),
    AAC("aac", "audio/aac"),
    MP3("mp3", "audio/mpeg"),
    WAV("wav", "audio/wav"),
    MP4("mp4", "video/mp4"),
    MOV("mov", "video/quicktime"),
    AVI("avi", "video/x-msvideo"),

    /** The file cannot be handled by the app. */
    CANNOT_SUPPORT("", ANY_MIME_TYPE),
    /** The file could not be picked, or its type is not allowed. */
    CANNOT_PICK("", ANY_MIME_TYPE),
    /** The file is larger than the allowed maximum size. */
    EXCEED_MAXSIZE("", ANY_MIME_TYPE),
    /** No maximum attachment size is known. */
    NO_MAXSIZE("", ANY_MIME_TYPE),
    /** The attachment is being downloaded. */
    DOWNLOADING("", ANY_MIME_TYPE),
    /** The attachment could not be downloaded. */
    CANNOT_FETCH("", ANY_MIME_TYPE),
    /** Picking photos, videos or files. */
    PICK_MEDIA("", ANY_MIME_TYPE),
    /** Recording or picking audio. */
    PICK_AUDIO("", ANY_MIME_TYPE),
    /** Picking any kind of attachment. */
    PICK_ALL("", ANY_MIME_TYPE),
    /** Picking is offered without any kind preselected. */
    PICK_ALL_NONE("", ANY_MIME_TYPE);

    /**
     * Whether this constant stands for a file type rather than a state.
     */
    private val isFileType: Boolean
        get() = extension.isNotEmpty()

    /**
     * Whether this constant stands for an image file type.
     */
    val isImage: Boolean
        get() = isFileType && mimeType.startsWith("image/")

    /**
     * Whether this constant stands for an image file type.
     */
    fun isImageExtension(): Boolean = isImage

    /**
     * Whether this constant stands for a video file type.
     */
    fun isVideoExtension(): Boolean = isFileType && mimeType.startsWith("video/")

    companion object {

        /**
         * The file type for an extension ("pdf", ".PDF" or "report.pdf"), ignoring case and
         * surrounding blanks; [CANNOT_SUPPORT] for an unknown or empty one.
         */
        @JvmStatic
        fun getByExtension(extension: String?): EnumAttachmentType {
            val normalised = extension?.trim()?.substringAfterLast('.')?.lowercase(Locale.ROOT)
            if (normalised.isNullOrEmpty()) {
                return CANNOT_SUPPORT
            }
            return values().firstOrNull { it.isFileType && it.extension == normalised } ?: CANNOT_SUPPORT
        }

        /**
         * The first file type with the given MIME type (parameters such as "; charset=" are
         * ignored); [CANNOT_SUPPORT] for an unknown or empty one.
         */
        @JvmStatic
        fun getByMimeType(mimeType: String?): EnumAttachmentType {
            val normalised = mimeType?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
            if (normalised.isNullOrEmpty()) {
                return CANNOT_SUPPORT
            }
            return values().firstOrNull { it.isFileType && it.mimeType == normalised } ?: CANNOT_SUPPORT
        }

        /**
         * The constant with the given name, or [default] when there is none.
         */
        fun valueOf(value: String?, default: EnumAttachmentType?): EnumAttachmentType? =
            values().firstOrNull { it.name == value } ?: default

        /**
         * All video file types.
         */
        @JvmStatic
        fun videoExtensions(): List<EnumAttachmentType> =
            values().filter { it.isFileType && it.mimeType.startsWith("video/") }
    }
}

private const val ANY_MIME_TYPE = "*/*"

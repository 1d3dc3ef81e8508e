/*
 * Adds a report helper to checklist elements. If the element's instance holds an image value, that
 * attachment is downloaded and then written into the HTML report under the "image" key. Elements
 * with no image value write nothing.
 */
@file:JvmName("AbstractChecklistElementUtilsKt")

package com.galderel.android.entities.checklist.element.utils

import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.sync.IStreamWriter
import java.io.IOException
import com.galderel.android.modules.checklistInstance.writeAttachmentToHtmlReport

const val HTML_REPORT_IMAGE_KEY = "image"

/**
 * IOException from the writer is not caught here and reaches the caller.
 */
@Throws(IOException::class)
fun AbstractChecklistElement.writeBaseToHtmlReportData(writer: IStreamWriter) {
    // Looks up the ".image" entry under this element's series absolute id; null means the element
    // has no image.
    val base64EncodedImage = getValueFromInstance(seriesAbsoluteId, ".$HTML_REPORT_IMAGE_KEY")
    if (base64EncodedImage != null) {
        downloadAttachment(DTOAttachment(base64EncodedImage), null, true, null)
        writeAttachmentToHtmlReport(writer, base64EncodedImage, HTML_REPORT_IMAGE_KEY)
    }
}

package com.galderel.android.modules.act.workflow.htmlreport

import com.galderel.android.entities.enums.EnumAttachmentType

const val REPORT_ID_KEY = "reportId"

/**
 * Key for passing the temporary PDF path; sender and receiver must use this same constant.
 */
const val HTML_REPORT_TEMP_PDF_PATH_KEY = "html_report_temp_pdf_path"

private const val WEB_VIEW_TEXT_ZOOM_DEFAULT = 100

private const val ANALYTICS_EVENT_DOCUMENT_INFO = "info"

private const val ANALYTICS_EVENT_GENERATED_PDF_FILE = "Generated PDF report file"

private const val ANALYTICS_EVENT_EMPTY_PDF_FILE = "Generated PDF report file is empty"

private const val ANALYTICS_EVENT_GENERATED_PDF_SIZE = "size"

private const val ANALYTICS_EVENT_EMPTY_PDF_FILE_PATH = "path"

/**
 * Lookups must match these extensions exactly as EnumAttachmentType spells them; the list holds
 * only HTML and HTM.
 */
internal val supportedExtensions = arrayListOf(
	EnumAttachmentType.HTML.extension,
	EnumAttachmentType.HTM.extension
)

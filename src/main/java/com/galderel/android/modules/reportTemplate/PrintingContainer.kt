package com.galderel.android.modules.reportTemplate

const val EXTRA_KEY_TYPE = "type"
const val EXTRA_KEY_ALLOWED_REPORT_TEMPLATES = "allowed-report-templates"
const val EXTRA_KEY_AUTO_CONFIRM_PREVIEW = "auto-confirm-preview"
const val EXTRA_KEY_AUTO_GENERATE_REPORT = "autoGenerateReport"
const val EXTRA_KEY_OVERRIDDEN_FILE_NAME = "overridden-file-name"

const val GENERATE_REPORT_UNSYNCED_OBJECT_COUNT_TO_EXCLUDE =
    "GENERATE_REPORT_UNSYNCED_OBJECT_COUNT_TO_EXCLUDE"
const val GENERATE_REPORT_REQUEST_PARAMS_KEY = "GENERATE_REPORT_REQUEST_PARAMS_KEY"
const val SYNC_LATER_SELECTED_KEY = "sync-later-selected"

// Action constant values
private const val ACTION_PICK_LANGUAGE = 153
private const val ACTION_PICK_TEMPLATE = 152
private const val ACTION_PICK_FORMAT = 151
private const val ACTION_PICK_LOGO = 256
private const val PERFORM_SYNC_REQUEST_CODE = 103
private const val ACTION_PICK_DATE_OR_NUMBER = 257
private const val ACTION_PICK_OBJECT_REF = 258
private const val ACTION_PICK_SIGNATURE = 259

const val EXTRA_KEY_HTML_FILE_PATH = "html_file_path"
/**
 * Result code returned when the user cancels the sync before report generation.
 */
const val RESULT_SYNC_CANCELLED = 2

private const val REPORT_DATA_NOT_SYNCED_DIALOG_TAG =
    "MSG_DIALOG_TAG_ACTIVITY_NOT_SYNCED_OR_PROCESSED"
/**
 * Key under which the last used template id is cached per object type and read back to preselect a
 * template.
 */
const val TEMPLATE_ID_KEY = "templateId"

private const val TEMPLATE_OBJECTTYPE_ENUM_KEY = "enum"

private const val TEMPLATE_PROPERTY_ELEMENT_TYPE_KEY = "type"
private const val TEMPLATE_PROPERTY_ELEMENT_FORMAT_KEY = "format"
private const val TEMPLATE_OBJECTTYPE_KEY = "objectType"
private const val TEMPLATE_PROPERTY_ELEMENT_SIGNATURE_KEY = "signature"
private const val TEMPLATE_PROPERTIES_KEY = "properties"
private const val TEMPLATE_PROPERTY_ELEMENT_TRANSLATION_EN_KEY = "en"
private const val TEMPLATE_PROPERTY_ELEMENT_TITLE_KEY = "title"
private const val TEMPLATE_PROPERTY_ELEMENT_DESCRIPTION_KEY = "description"
private const val TEMPLATE_PROPERTY_ELEMENT_REMEMBER_KEY = "remember"
private const val TEMPLATE_PROPERTY_ELEMENT_TRANSLATIONS_KEY = "translations"
private const val TEMPLATE_PROPERTY_ELEMENT_DEFAULT_KEY = "default"
private const val TEMPLATE_PROPERTY_ELEMENT_MULTILINE_KEY = "multiLine"

/*
 * Lists the report parameter kinds, each tied to the text a template uses for it.
 */
package com.galderel.android.widgets.reportTemplate

/**
 * Kinds of report template parameters, each named by the type (or, for strings, the format) the
 * template declares for it.
 */
class PDFReportViewFactory {

    /**
     * format holds the template's text for the kind, for example "date-time" for DATE_TIME.
     */
    enum class ReportTypes(val format: String) {
        BOOLEAN("boolean"),
        INTEGER("integer"),
        NUMBER("number"),
        OBJECTREF("objectref"),
        STRING("string"),
        BYTE("byte"),
        DATE("date"),
        DATE_TIME("date-time"),
        UUID("uuid"),
        UNSUPPORT("")
    }
}

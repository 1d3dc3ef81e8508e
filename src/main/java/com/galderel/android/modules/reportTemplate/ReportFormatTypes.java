/*
 * Lists the three report output formats: PDF, XLS and DOCX.
 */
package com.galderel.android.modules.reportTemplate;

public enum ReportFormatTypes {
    PDF, XLS, DOCX
}

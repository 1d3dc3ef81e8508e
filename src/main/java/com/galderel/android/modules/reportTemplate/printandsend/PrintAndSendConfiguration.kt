package com.galderel.android.modules.reportTemplate.printandsend

import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportInputData

/**
 * Copies the print-and-send target, recipient defaults and batch filter into the HTML report
 * input, together with the chosen template.
 */
fun PrintAndSendConfiguration.toHtmlReportInputData(template: DTOReportTemplate) =
    HtmlReportInputData(
        template,
        targetObjectIds,
        targetObjectClass,
        targetObjectType,
        targetObjectLabel,
        targetObjectIcon,
        defaultPersonName,
        defaultEmail,
        defaultLanguage,
        batchFilterData
    )

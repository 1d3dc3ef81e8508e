/*
 * Module container bound to report templates: getDTOClass tells the base container that it handles
 * DTOReportTemplate records, and onCreate only delegates to the base class.
 */
package com.galderel.android.modules.reportTemplate;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.modules.BaseModuleContainer;

public class ReportTemplateModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOReportTemplate.class;
    }

}

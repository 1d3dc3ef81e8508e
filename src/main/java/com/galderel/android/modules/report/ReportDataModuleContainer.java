/*
 * Report data module. The base module container does the listing, and this class only names
 * DTOReportData as its data type. onCreate adds nothing to the base setup.
 */
package com.galderel.android.modules.report;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.modules.BaseModuleContainer;

/**
 * The REPORTDATA module: the list of report data, each opening its chart.
 */
public class ReportDataModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOReportData.class;
    }
}

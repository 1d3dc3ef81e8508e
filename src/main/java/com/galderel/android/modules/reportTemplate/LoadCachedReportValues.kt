/*
 * Replaces cachedReportValues with the map read from the cached-values file for this object type
 * and template GUID, then lets the initializer apply the cached company logo.
 */
package com.galderel.android.modules.reportTemplate

import com.galderel.android.utilities.FileUtil

fun PrintingContainer.loadCachedReportValues(initializer: PrintingContainer.ReportTemplateChangedInitializer) {
    cachedReportValues.clear()

    cachedReportValues.putAll(
        getStringObjectHashMap(
            FileUtil.getReportCachedFilePath(
                getReportCachedValuesFileName(objectType!!, dtoTemplate!!.realGuid())
            )
        )
    )

    initializer.setupCompanyLogoCachedValue(cachedReportValues)
}

/*
 * Loads cached report values on a background dispatcher behind a loading indicator, then sets up
 * the language, format and template parameter views; dtoTemplate must be non-null by then.
 */
package com.galderel.android.modules.reportTemplate

import com.galderel.android.components.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun PrintingContainer.initializeReportTemplate(
    scope: CoroutineScope,
    initializer: PrintingContainer.ReportTemplateChangedInitializer
) {
    showLoading(false, 0)
    withContext(DispatcherProvider.default) {
        loadCachedReportValues(initializer)
    }
    hideLoading(false, 0)

    setUpLanguageView()
    setUpFormatView()
    setUpViewsWithTemplate(dtoTemplate!!.parametersSchema)

    if (autoGenerateReport) {
        // Reset before running the query so auto-generation fires only once per request.
        autoGenerateReport = false
        unsyncedObjectsQuery.execute(scope)
    }
}

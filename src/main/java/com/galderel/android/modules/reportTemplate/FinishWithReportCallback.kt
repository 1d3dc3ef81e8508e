/*
 * On completion, stores the resulting report path in the given intent under key_report_path_extra,
 * returns it with RESULT_OK and finishes the container.
 */
package com.galderel.android.modules.reportTemplate

import android.app.Activity
import android.content.Intent
import utilities.IOnComplete

class FinishWithReportCallback(
    private val reportData: Intent, private val container: PrintingContainer
) : IOnComplete<String> {

    override fun onComplete(result: String?) {
        reportData.putExtra("key_report_path_extra", result)
        container.setResult(Activity.RESULT_OK, reportData)
        container.finish()
    }

}

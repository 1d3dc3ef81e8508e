/*
 * Deletes the logo row's original media file just before the row is cleared, and does nothing once
 * clearing is done.
 */
package com.galderel.android.modules.reportTemplate

import com.galderel.android.utilities.FileUtil
import com.galderel.android.widgets.reportTemplate.ReportByteRowView

/**
 * addLogoRow in PrintingContainer gives each logo row its own instance.
 */
class LogoClearListener : ReportByteRowView.OnClearListener {

    /**
     * The row may be null, so the file path passed on may be null too.
     */
    override fun onPreClear(logoView: ReportByteRowView?) {
        FileUtil.deleteFile(logoView?.originMediaFile)
    }

    override fun onRowCleared(logoView: ReportByteRowView?) {
        // No implementation needed.
    }
}

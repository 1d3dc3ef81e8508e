/*
 * After the base handler processes a user-added SSL exception, asks the container to rebuild the
 * report for the same reportEntity.
 */
package com.galderel.android.modules.reportTemplate

import com.galderel.android.net.errorhandler.OAuthExceptionHandler

class PreviewReportExceptionHandler(
    private val container: PrintingContainer, private val reportEntity: ReportEntity
) : OAuthExceptionHandler() {

    override fun onUserAddedSslException() {
        super.onUserAddedSslException()
        container.requestBuildReport(reportEntity)
    }
}

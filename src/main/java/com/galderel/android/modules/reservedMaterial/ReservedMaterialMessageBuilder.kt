/*
 * Turns the success and failure counts of a batch of reserved-material operations into one
 * user-facing sentence. It picks the translated texts of ReservedMaterialMessageBuilderKt by
 * consumptionType.
 */
package com.galderel.android.modules.reservedMaterial

import com.galderel.extensions.empty

data class ReservedMaterialMessageBuilder(
        @ConsumptionType val consumptionType: Int,
        val successCount: Int = 0,
        val failureCount: Int = 0) {

    /**
     * This functions assembles the messages for the result messages shown to the user.
     */
    fun buildMessage(): String {
        val builder = StringBuilder()

        // When both counts are zero, nothing was processed, so the type's general error text is
        // used. A type outside the three constants gives an empty string.
        if (successCount == 0 && failureCount == 0) {
            builder.append(
                    when (consumptionType) {
                        RM_STOCK_TRANSFER -> getTransferError()
                        RM_USAGE -> getUsageError()
                        RM_REPORT_MISSING -> getReportedMissingError()
                        else -> String.empty()
                    }
            )
        } else {

            if (successCount > 0) {
                builder.append(
                        when (consumptionType) {
                            RM_STOCK_TRANSFER -> getTransferSuccess(successCount)
                            RM_USAGE -> getUsageSuccess(successCount)
                            RM_REPORT_MISSING -> getReportedMissingSuccess(successCount)
                            else -> String.empty()
                        })
            }

            if (failureCount > 0) {
                // The separator appears only after a success part. For example, 3 successes and 1
                // failure give success(3) + ". " + failure(1), while 0 successes and 2 failures
                // give the failure text alone.
                if (builder.isNotEmpty())
                    builder.append(". ")

                builder.append(
                        when (consumptionType) {
                            RM_STOCK_TRANSFER -> getTransferFailed(failureCount)
                            RM_USAGE -> getUsageFailed(failureCount)
                            RM_REPORT_MISSING -> getReportedMissingFailed(failureCount)
                            else -> String.empty()
                        }
                )
            }
        }

        return builder.toString()
    }
}

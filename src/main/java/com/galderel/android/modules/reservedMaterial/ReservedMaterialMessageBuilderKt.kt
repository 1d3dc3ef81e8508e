/*
 * Gives these top-level constants and helpers the Java class name
 * ReservedMaterialMessageBuilderKt. Each helper looks up one translated resource through
 * Language.trans, and the count variants pass the count along with it.
 */
@file:JvmName("ReservedMaterialMessageBuilderKt")

package com.galderel.android.modules.reservedMaterial

import com.galderel.android.components.translation.Language
import com.sap.fsm.R

/**
 * ReservedMaterialMessageBuilder switches on these values, and ConsumptionType accepts only these
 * three, so a new type needs entries in both.
 */
const val RM_STOCK_TRANSFER = 1
const val RM_USAGE = 2
const val RM_REPORT_MISSING = 3

/**
 * Usage, transfer and report-missing each have a success, a failure and a general error text; only
 * the error variants take no count.
 */
internal fun getUsageSuccess(count: Int): String? {
    return Language.trans(R.string.reserved_material_usage_success, count)
}

internal fun getUsageFailed(count: Int): String? {
    return Language.trans(R.string.reserved_material_usage_failure, count)
}

internal fun getUsageError(): String? {
    return Language.trans(R.string.reserved_material_usage_error)
}

internal fun getTransferSuccess(count: Int): String? {
    return Language.trans(R.string.reserved_material_stocktransfer_success, count)
}

internal fun getTransferFailed(count: Int): String? {
    return Language.trans(R.string.reserved_material_stocktransfer_failure, count)
}

internal fun getTransferError(): String? {
    return Language.trans(R.string.reserved_material_stocktransfer_error)
}

internal fun getReportedMissingSuccess(count: Int): String? {
    return Language.trans(R.string.reserved_material_report_missing_success, count)
}

internal fun getReportedMissingFailed(count: Int): String? {
    return Language.trans(R.string.reserved_material_report_missing_failure, count)
}

internal fun getReportedMissingError(): String? {
    return Language.trans(R.string.reserved_material_report_missing_error)
}

/*
 * Limits Int values annotated with it to the three RM_ consumption constants.
 */
package com.galderel.android.modules.reservedMaterial

import androidx.annotation.IntDef

@IntDef(
        RM_STOCK_TRANSFER,
        RM_USAGE,
        RM_REPORT_MISSING
)
@Retention(AnnotationRetention.SOURCE)
annotation class ConsumptionType

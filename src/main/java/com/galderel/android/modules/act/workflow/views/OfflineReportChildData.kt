/*
 * Holds what one child row of the offline report shows: a header, two drawable icons, six corner
 * labels, the UDF values with the language used to render them, and display properties.
 */
package com.galderel.android.modules.act.workflow.views

import androidx.annotation.DrawableRes
import com.galderel.android.entities.data.UdfValue

/**
 * realValue is typed by T, so one list can mix children with different value types when read as
 * OfflineReportChildData<*>.
 */
data class OfflineReportChildData<T>(val header:String,
                                     @DrawableRes val icon1:Int,
                                     @DrawableRes val icon2:Int,
                                     val leftTopLabel:String,
                                     val leftMidLabel:String,
                                     val leftBottomLabel:String,
                                     val rightTopLabel:String,
                                     val rightMidLabel:String,
                                     val rightBottomLabel:String,
                                     val udfs:List<UdfValue?>,
                                     val realValue:T,
                                     val language:String,
                                     val offlineReportChildProperties: OfflineReportChildProperties = OfflineReportChildProperties()
)

/*
 * Applies results from the latest-reading filter screen to its filter entity. The taken-by row
 * stores the person sent back by the picker. Every other row is left to the base filter handler,
 * and the base handler finds the sort row through the id returned here.
 */
package com.galderel.android.descriptor.measuringPoint

import android.content.Context
import android.content.Intent

import androidx.annotation.IdRes

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.MeasuringPointLatestReadingFilterEntity
import com.sap.fsm.R

class MeasuringPointLatestReadingFilterDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: MeasuringPointLatestReadingFilterEntity
) :
    BaseFilterDescriptorHandler<MeasuringPointLatestReadingFilterEntity>(
        context,
        listener,
        reflectObject
    ) {
    override fun getSortByTypeViewId(): Int {
        return R.id.measurement_reading_sort_by_row
    }


    override fun onFieldValueChanged(
        @IdRes targetViewId: Int,
        data: Intent,
        shouldReload: Boolean
    ): Boolean {

        // The picked object arrives under responseObject and is cast to a nullable person, so a
        // null result clears the taken-by filter. True is returned after storing the value.
        return if (targetViewId == R.id.measurement_reading_filter_by_taken_by) {
            reflectObject.takenBy = DescriptorHandlerUtils.getSyncObjectFromIntent(
                data,
                "responseObject"
            ) as DTOPerson?
            true
        } else super.onFieldValueChanged(targetViewId, data, shouldReload)
    }
}

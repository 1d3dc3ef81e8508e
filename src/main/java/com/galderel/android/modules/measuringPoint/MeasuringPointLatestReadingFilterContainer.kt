/*
 * Supplies the latest reading filter for measuring points. The base filter container obtains a
 * descriptor and an action handler from it, each built around the given
 * MeasuringPointLatestReadingFilterEntity.
 */
package com.galderel.android.modules.measuringPoint

import com.galderel.android.descriptor.measuringPoint.MeasuringPointLatestReadingFilterDescriptor
import com.galderel.android.descriptor.measuringPoint.MeasuringPointLatestReadingFilterDescriptorHandler
import com.galderel.android.modules.filter.BaseFilterContainer
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.MeasuringPointLatestReadingFilterEntity

class MeasuringPointLatestReadingFilterContainer : BaseFilterContainer<MeasuringPointLatestReadingFilterEntity>() {

	/**
	 * A new descriptor is created on every call.
	 */
	override fun getDescriptor(filterEntity: MeasuringPointLatestReadingFilterEntity): BaseFilterDescriptor<MeasuringPointLatestReadingFilterEntity> {
		return MeasuringPointLatestReadingFilterDescriptor(filterEntity)
	}

	/**
	 * As in the plain measuring point filter, the handler receives this container for both of its
	 * first two arguments.
	 */
	override fun createFilterDescriptorActionHandler(filterEntity: MeasuringPointLatestReadingFilterEntity): BaseFilterDescriptorHandler<MeasuringPointLatestReadingFilterEntity> {
		return MeasuringPointLatestReadingFilterDescriptorHandler(this, this, filterEntity)
	}
}

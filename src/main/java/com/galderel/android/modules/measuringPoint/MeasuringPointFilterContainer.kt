/*
 * Supplies the measuring point filter screen. The base filter container obtains a descriptor and
 * an action handler from it, each built around the given MeasuringPointFilterEntity.
 */
package com.galderel.android.modules.measuringPoint

import com.galderel.android.descriptor.measuringPoint.MeasuringPointFilterDescriptor
import com.galderel.android.descriptor.measuringPoint.MeasuringPointFilterDescriptorHandler
import com.galderel.android.modules.filter.BaseFilterContainer
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.MeasuringPointFilterEntity

class MeasuringPointFilterContainer : BaseFilterContainer<MeasuringPointFilterEntity>() {

	override fun getDescriptor(filterEntity: MeasuringPointFilterEntity): BaseFilterDescriptor<MeasuringPointFilterEntity> {
		return MeasuringPointFilterDescriptor(filterEntity)
	}

	/**
	 * The handler gets this container for its first two arguments, alongside the filter entity.
	 */
	override fun createFilterDescriptorActionHandler(filterEntity: MeasuringPointFilterEntity): BaseFilterDescriptorHandler<MeasuringPointFilterEntity> {
		return MeasuringPointFilterDescriptorHandler(this, this, filterEntity)
	}
}

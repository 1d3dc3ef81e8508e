/*
 * Adapts the generic filter container to time recording filters by building the time-recording
 * descriptor and its action handler from a filter entity. It also refreshes its UI when an
 * activity result comes back with request code 0.
 */
package com.galderel.android.modules.timeRecording

import android.content.Intent
import com.galderel.android.descriptor.timeRecording.TimeRecordingFilterDescriptor
import com.galderel.android.descriptor.timeRecording.TimeRecordingFilterDescriptorHandler
import com.galderel.android.modules.filter.BaseFilterContainer
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.TimeRecordingFilterEntity

class TimeRecordingFilterContainer : BaseFilterContainer<TimeRecordingFilterEntity>() {
    override fun getDescriptor(filterEntity: TimeRecordingFilterEntity): TimeRecordingFilterDescriptor {
        return TimeRecordingFilterDescriptor(filterEntity)
    }

    override fun createFilterDescriptorActionHandler(filterEntity: TimeRecordingFilterEntity): BaseFilterDescriptorHandler<TimeRecordingFilterEntity> {
        // The container itself is passed as both of the handler's first two arguments.
        return TimeRecordingFilterDescriptorHandler(this, this, filterEntity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first. A refresh then follows for request code 0
        // whatever the result code is.
        if (requestCode == 0) {
            refreshUI()
        }
    }
}

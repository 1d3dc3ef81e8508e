package com.galderel.android.modules.reportTemplate

import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener
import com.galderel.android.widgets.reportTemplate.AbstractReportRowView
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils

/**
 * Receives the picked dateTime, adds it to the temporary userInfo and shows
 * the last bound value in the corresponding report row.
 */
class DateTimePickedListener(
    private val descriptor: DateTimeDescriptor?,
    private val userInfo: UserInfo,
    private val container: PrintingContainer
) : OnNewDatePickedListener {

    override fun onNewDatePicked(pickedDate: Long) {
        // The picked date must be written into the bind args first, because the row below shows
        // the last value of those args.
        DateTimePickerUtils.addPickedDateToUserInfo(descriptor!!, pickedDate)
        // retrieve general bind args and key to get related dataTimePickerView
        val bindArgs =
            userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>
        val reportElementKey = userInfo.getString("template_report_element_key")
        // The row is found by the tag stored under the element key; the call fails if the detail
        // layout is null or no view carries that tag.
        val dateTimePickerReportRowView =
            container.detailRootLayout!!.findViewWithTag<AbstractReportRowView>(
                reportElementKey
            )

        // shows the last bound value
        val values = bindArgs[0].values
        // The newest value is the last element of the first bind arg's values; an empty values
        // array would throw here.
        dateTimePickerReportRowView.setValue(values[values.size - 1] as String)
        dateTimePickerReportRowView.notifyValueChanged()
    }
}

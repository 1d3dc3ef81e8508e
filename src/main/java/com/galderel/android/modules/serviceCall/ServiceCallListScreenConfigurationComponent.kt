package com.galderel.android.modules.serviceCall

import androidx.annotation.StringRes
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.modules.filter.entity.ServiceCallFilterEntity
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServiceCallListScreenConfigurationComponent(
    val obtainFilterEntity: () -> ServiceCallFilterEntity?
) : BaseListScreenConfigurationComponent<DTOServiceCall>() {

    /**
     * An empty code here means no screen configuration code is set for this list.
     */
    override fun getScreenConfigurationCode(): String = String.empty()

    override fun bindDataToUi(input: BindDataToUiInput<DTOServiceCall>) {
        input.scope.launch(DispatcherProvider.main) {

            var isClosed: Boolean? = null
            var timeLabelValue: String = String.empty()
            var codeValue: String = String.empty()

            if (isActive) {

                // Status, code and time label are computed off the main thread; only the view
                // updates below run on the main dispatcher.
                withContext(DispatcherProvider.default) {
                    isClosed = DTOServiceCallUtils.isStatusClosed(input.dto)
                    val code = input.dto.code
                    if (code.isNotNullNorEmpty()) {
                        // A code such as 42 is shown as "[42]"; a null or empty code leaves the
                        // label empty.
                        codeValue = "[$code]"
                    }
                    // The filter is read on every bind, so a changed sort order affects rows as
                    // they are bound.
                    timeLabelValue = buildTimeLabel(obtainFilterEntity(), input.dto)
                }
            }

            // Checked again after the background work, because the scope may have been cancelled
            // meanwhile and the views may no longer belong to this item.
            if (isActive) {
                // The cast fails if the list was set up with a different component type.
                val listComponent = (input.listComponent as ServiceCallListComponent)

                listComponent.apply {
                    updateListIcon(isClosed)
                    updateTimeLabel(timeLabelValue)
                    updateSubjectLabel(input.dto.subject)
                    updateCodeLabel(codeValue)
                    updateBusinessPartner(input.dto)
                }
            }
        }
    }

    /**
     * Returns the formatted date, prefixed by the translated [prefixRes] text when that text is not blank.
     * Returns an empty string when [dateTime] is 0.
     */
    private fun getTimeLabel(@StringRes prefixRes: Int?, dateTime: Long) =
        if (dateTime != 0L) {
            // A blank translation leaves only the date, with no leading space.
            val prefix = prefixRes?.let { Language.trans(it) }

            StringBuilder().run {
                if (!prefix.isNullOrBlank()) {
                    append(prefix).append(" ")
                }
                append(TimeUtil.getDate(dateTime))
                toString()
            }
        } else String.empty()

    /**
     * Building time label for the Service Call Module List screen Basing on a current [ServiceCallFilterEntity].
     * So, a correct time label is returned. When there is no filter or it sorts by some other field,
     * the due date is returned without a prefix
     *
     * @param filter the filter entity from which a sorting value can be fetched
     * @return the time label corresponding to a current sort time field
     */
    private fun buildTimeLabel(filter: ServiceCallFilterEntity?, serviceCall: DTOServiceCall) =
        when {
            // Without a filter, and for any sort not matched below, the due date is shown with no
            // prefix.
            filter == null -> getTimeLabel(null, serviceCall.dueDateTime)

            filter.isSortByStartDate ->
                getTimeLabel(
                    R.string.StartEndDatePicker_Starts_L,
                    serviceCall.startDateTime
                )

            filter.isSortByEnddate ->
                getTimeLabel(
                    R.string.StartEndDatePicker_Ends_L,
                    serviceCall.endDateTime
                )

            filter.isSortByDuedate ->
                getTimeLabel(R.string.OpportunityList_Order_Due, serviceCall.dueDateTime)

            else -> getTimeLabel(null, serviceCall.dueDateTime)
        }
}

/*
 * Binds one DTOActivity to a StandardListComponent row. bindDataToUi launches a coroutine on the
 * main dispatcher. The coroutine resolves the row's text either through screen-configuration paths
 * or from fixed activity fields, then gathers the indicator colour and icons and writes everything
 * to the row. While values are resolved, the DTO's isProxy flag is forced to true, and it is set
 * back after rendering. formatValue turns the listed date paths from Long into local date-time
 * strings and passes every other value through unchanged.
 */
package com.galderel.android.modules.act.screenconfig

import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.screenconfig.list.ListLayoutElement
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.extensions.loadDrawable
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData
import com.galderel.android.entities.util.ActivityHazardTypeProvider
import com.galderel.android.entities.util.getActivityIndicatorColor
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.act.ActivityTypeIconProvider
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.StandardListComponent
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.galderel.android.utilities.TimeUtil

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace

/**
 * Indexes passed to resolvePathValue when a custom configuration exists: index 0 fills field two,
 * 1 fills field three and 2 fills field five.
 */
private const val POSITION_ZERO = 0

private const val POSITION_ONE = 1

private const val POSITION_TWO = 2

/**
 * Returned by getScreenConfigurationCode to identify which screen configuration this component
 * reads.
 */
private const val ACTIVITY_LIST_SCREENCONFIG_CODE = "ActivityList"

/**
 * List screen-config component for [DTOActivity]
 *
 * @param hazardTypeProvider - sets up the hazard view of a list item
 *
 */
class ActivityListScreenConfigurationComponent(
    private val hazardTypeProvider: ActivityHazardTypeProvider
) : BaseListScreenConfigurationComponent<DTOActivity>() {

    private val TAG = ActivityListScreenConfigurationComponent::class.simpleName!!

    override fun getScreenConfigurationCode(): String = ACTIVITY_LIST_SCREENCONFIG_CODE
    /**
     * Layout element that field one always uses, with or without a custom configuration; its path
     * is the one DTOActivityCalendarCustomPathResolver answers with a formatted time range.
     */
    private val startToEndConfiguration =
        ListLayoutElement("activity.startToEnd", -1)

    override fun bindDataToUi(input: BindDataToUiInput<DTOActivity>) {
        Trace.i(TAG, "activity id = ${input.dto.id} #bindDataToUi on thread ${Thread.currentThread().name}")
        // get a reference to the renderer
        val listComponent = input.listComponent as StandardListComponent<DTOActivity>
        // Runs in the caller's scope, so cancelling that scope is seen through the isActive checks
        // below before any view is written.
        input.scope.launch(DispatcherProvider.main) {
            Trace.i(TAG, "START activity id = ${input.dto.id} #bindDataToUi on thread ${Thread.currentThread().name}")

            // get isProxy parameter
            val isProxy: Boolean = input.dto.isProxy
            // enable proxy mode while resolving data
            input.dto.isProxy = true

            // fetch data
            val hasCustomConfiguration = configurationParser.hasConfiguration()

            // Field one is resolved before the branch, so it comes from the startToEnd element
            // even when no custom configuration exists.
            val renderstartToEndTime: Any? = resolvePathValue(input.dto, input.listComponent, startToEndConfiguration)

            var fieldTwoValue: Any? = null
            var fieldThreeValue: Any? = null
            var fieldFiveValue: Any? = null
            // With a custom configuration, the three fields come from the configured positions.
            // Otherwise they fall back to subject, business partner name and code, read on the
            // default dispatcher. If the scope is already cancelled, neither branch runs and all
            // three stay null.
            if (isActive && hasCustomConfiguration) {
                fieldTwoValue = resolvePathValue(input.dto, input.listComponent, POSITION_ZERO)
                fieldThreeValue = resolvePathValue(input.dto, input.listComponent, POSITION_ONE)
                fieldFiveValue = resolvePathValue(input.dto, input.listComponent, POSITION_TWO)
            } else if (isActive) {
                withContext(DispatcherProvider.default) {
                    Trace.i(TAG, "activity id = ${input.dto.id} hasCustomConfiguration=false on thread ${Thread.currentThread().name}")

                    fieldTwoValue = input.dto.subject
                    fieldThreeValue = input.dto.businessPartner?.name
                    fieldFiveValue = input.dto.code
                }
            }

            // Leaves before any lookup or view update if cancellation arrived during resolution.
            if (!isActive) {
                return@launch
            }

            // resolve activity Indicator color
            val activityIndicatorColor = getActivityIndicatorColor(input.dto)
            // fetch activity assignment status
            val assignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(input.dto.realGuid())
            // fetch the assignment definition once
            val assignmentDefinition: DTOServiceAssignmentStatusDefinitionData? = assignmentStatus?.fetchAssignmentDefinition()
            // fetch activity type icon
            val typeIcon = ActivityTypeIconProvider.getTypeIcon(input.dto)
            // prefetch the assignment-status icon, if any
            val assignmentStatusIcon = assignmentDefinition?.icon?.loadDrawable(GalderelApplication.mContext)

            // render UI elements
            listComponent.setTextForFieldOne(renderstartToEndTime)
            // Null values are handed to the setters as they are. Field four is not set as text,
            // because its view is given to the hazard provider below.
            listComponent.setTextForFieldTwo(fieldTwoValue)
            listComponent.setTextForFieldThree(fieldThreeValue)
            listComponent.setTextForFieldFive(fieldFiveValue)
            listComponent.setCardColorIndicator(activityIndicatorColor)
            listComponent.setIconTwo(assignmentStatusIcon)
            listComponent.setIconOne(typeIcon)
            // setup activity hazard icon
            hazardTypeProvider.with(input.dto).setupHazardView(listComponent.getViewForFieldFour()!!)

            // set back the isProxy parameter
            input.dto.isProxy = isProxy

            Trace.i(TAG, "END activity id = ${input.dto.id} #bindDataToUi on thread ${Thread.currentThread().name}")
        }
    }

    /**
     * Returns null for a null value. For the eight date paths the value is cast to Long, so any
     * other type there makes the cast throw. For example, "activity.startDate" with a Long becomes
     * a local date-time string, while "activity.subject" with "Call" returns "Call".
     */
    @WorkerThread
    override fun formatValue(dataPath: String, value: Any?): Any? {
        value ?: return null
        return when (dataPath) {
            "activity.startDateTime",
            "activity.endDateTime",
            "activity.createDate",
            "activity.startDate",
            "activity.reminderDateTime",
            "activity.endDate",
            "activity.reminderDate",
            "activity.createDateTime" -> TimeUtil.toLocalDateTimeString(value as Long)
            else -> value
        }
    }
}

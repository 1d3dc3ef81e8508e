/*
 * Applies edits from a reservation form to the wrapped DTOPersonReservation by changing
 * reflectObject in place. Each override switches on a view or row id, handles the reservation ids
 * itself and passes every other id to the ViewDescriptorHandler superclass. Picked values arrive
 * in an Intent or UserInfo under "responseObject", while removing a person reads
 * "dto_related_guid". The whole-day switch and the start-date picker share one rule: a whole-day
 * range runs from midnight to the last millisecond of that day, so moving the start of a whole-day
 * range moves its end as well.
 */
package com.galderel.android.descriptor.reservation

import android.content.Context
import android.content.Intent

import androidx.annotation.IdRes

import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.util.bindAddress
import com.galderel.android.entities.util.bindBusinessPartner
import com.galderel.android.entities.util.getPersonReservationType
import com.galderel.android.home.timeline.TimelineUtil
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

import org.joda.time.DateTime

/**
 * Handler of the DTOPersonReservation object
 *
 * @property context      [Context] the context that will be use to trigger the action,
 *                                  this [Context] can differ from the activity context
 * @property listener     [DescriptorDefaultHandler.OnRowActionHandlerListener] used to handle the actions
 *                                  on each row including inline actions
 * @property reflectObject the [DTOPersonReservation]
 */
class PersonReservationDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: DTOPersonReservation
) : ViewDescriptorHandler<DTOPersonReservation>(context, listener, reflectObject) {

    /**
     * Returns true for the two reservation switches and the superclass result for any other id.
     */
    override fun onSwitchAction(@IdRes actionViewID: Int): Boolean {
        var retVal = true

        when (actionViewID) {
            R.id.reservation_whole_day -> {
                val ticketDate = reflectObject.startDate
                // Works as a toggle: a range that already counts as whole day is shortened, and
                // any other range is widened to cover all of the start date's day.
                if (TimelineUtil.isWholeDay(reflectObject.startDate, reflectObject.endDate)) {
                    // shorten by one minute so the range no longer counts as a whole day
                    reflectObject.endDate = reflectObject.endDate - 60000L
                } else {
                    val startDateTime = DateTime(ticketDate).withMillisOfDay(0)
                    // Example: a start at 14:30 gives 00:00:00.000 to 23:59:59.999 of that day, in
                    // the default time zone that DateTime uses.
                    val endDateTime = startDateTime.withMillisOfDay(0).plus(86400000L).minus(1)

                    reflectObject.startDate = startDateTime.millis
                    reflectObject.endDate = endDateTime.millis
                }
            }
            R.id.reservation_exclusive -> {
                reflectObject.exclusive = !reflectObject.exclusive
            }
            else -> {
                retVal = super.onSwitchAction(actionViewID)
            }
        }

        return retVal
    }

    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
        var retVal = true
        when (targetViewId) {
            R.id.reservation_bp -> {
                reflectObject.bindBusinessPartner(DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOBusinessPartner?
                )
            }
            R.id.reservation_persons -> {
                val person = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject")
                if (person != null) {
                    // Edits a copy of the current list, or an empty list when none is set, and
                    // writes it back only when a person is added.
                    val persons = reflectObject.persons?.list?.toMutableList() ?: mutableListOf()
                    // A person whose id is already in the list is ignored, so picking the same
                    // person twice adds no duplicate.
                    val found = persons.lastOrNull { it.id == person.id }
                    if (found == null) {
                        persons += person as DTOPerson
                        reflectObject.persons = persons.toDtoDelayLoadList()
                    }
                } else {
                    // An intent without a person object reports false.
                    retVal = false
                }
            }
            R.id.reservation_address -> {
                reflectObject.bindAddress(DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOAddress?
                )
            }
            else -> {
                retVal = super.onFieldValueChanged(targetViewId, data, shouldReload)
            }
        }
        return retVal
    }

    override fun onPickDateAction(rowId: Int, date: Long): Boolean {
        var retVal = true
        when (rowId) {
            R.id.reservation_start_date -> {
                // Whole-day state must be read before startDate changes, because the check needs
                // the old range.
                val initialWholeDay = TimelineUtil.isWholeDay(reflectObject.startDate, reflectObject.endDate)
                reflectObject.startDate = date
                if (initialWholeDay) {
                    // The end becomes the last millisecond of the new start's day, so the range
                    // stays whole day; otherwise the end is left as it was.
                    reflectObject.endDate = DateTime(date).withMillisOfDay(0).plus(86400000L).millis - 1L
                }
            }
            R.id.reservation_end_date -> {
                // The picked end is stored as given, and the start is left unchanged.
                reflectObject.endDate = date
            }
            else -> {
                retVal = super.onPickDateAction(rowId, date)
            }
        }

        return retVal
    }

    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
        when (rowId) {
            R.id.reservation_remarks -> {
                // A missing UserInfo or value sets the remarks to null.
                reflectObject.remarks = userInfo?.getString("responseObject")
                return false
            }
            R.id.reservation_type -> {
                // The type changes only for a non-empty string whose first lookup result is
                // non-null; otherwise the current type stays.
                userInfo?.getString("responseObject")?.apply {
                    if (isNotNullOrEmpty) {
                        getPersonReservationType(this).first()?.apply {
                            reflectObject.type = this
                        }
                    }
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        var retVal = true

        when (actionViewID) {
            R.id.reservation_persons -> {
                // Removes every person whose id matches the guid. Nothing changes without a guid,
                // and a null person list stays null.
                userInfo?.getString("dto_related_guid")?.let { dtoRelatedGuid ->
                    reflectObject.persons = reflectObject.persons?.list?.filterNot { it.id == dtoRelatedGuid }?.let { list ->
                        ArrayList(list).toDtoDelayLoadList()
                    }
                }
            }
            R.id.reservation_address -> {
                // Clearing passes null through the same helper that binds a picked address.
                reflectObject.bindAddress(null)
            }
            else -> {
                retVal = super.onClearAction(actionViewID, userInfo)
            }
        }

        return retVal
    }
}

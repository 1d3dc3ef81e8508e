/*
 * Builds and inspects person reservations: SQL text for the timeline query limited to the current
 * user, new reservations prefilled with dates and creator, day-overlap checks, type lookups and
 * pickers, and address and business partner binding. The query builders return strings;
 * getDatesWithReservations runs such a string and tests each day against the loaded rows. Creation
 * reads the current profile and the create permission. Binding a business partner clears the
 * address, which can delete the stored default address.
 */
@file:JvmName("DTOPersonReservationUtils")

package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPersonReservationType
import com.galderel.android.permission.Permission
import com.galderel.android.utilities.TextArrayPickItemComparator
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.StringExtensions
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.entities.util.translations.getSelectStmtWithTranslation

fun getTimelineReservationQueryStringForDates(
    min: Long,
    max: Long
): String {
    // Selects every column of the reservation table, orders by start date ascending and uses the
    // default startDate and endDate column names.
    return getTimelineReservationQueryString(
        min, max,
        DBUtilities.getReguarTableName(DTOPersonReservation::class.java) + ".*",
        " order by startDate asc"
    )
}

fun getTimelineReservationQueryString(
    min: Long,
    max: Long,
    columns: String,
    sortStmt: String?,
    startDateColumnName: String = "startDate",
    endDateColumnName: String = "endDate"
): String {
    val personReservationTable: String =
        DBUtilities.getReguarTableName(DTOPersonReservation::class.java)

    // Without a profile user id no user filter is added, so reservations of all persons match.
    val currentUserId: String? = GalderelApplication.profileObject?.erpUserId

    // only own person user ids
    val userFilter: String = if (StringExtensions.isNotNullOrEmpty(currentUserId)) {
        " and id in (select id from " +
                DBAssociationUtils.getAssociationTableName(
                    DTOPersonReservation::class.java,
                    "persons"
                ) +
                " where pk2 ='" + currentUserId + "')"
    } else StringExtensions.empty()

    // A row matches if it starts inside [min, max], ends inside it, or starts before min and ends
    // after max. With min 100 and max 200, a reservation from 50 to 250 matches the last case, and
    // one from 50 to 90 matches none. The whole condition goes through the deleted-rows filter.
    val sb = StringBuilder("select ").append(columns).append(" from ")
        .append(personReservationTable).append(" where ")
        .append(
            FilterUtils.addExcludeDeletedDtosFilter(
                "(" +
                        // start or end date between selected date (attempt in period)
                        "(" + startDateColumnName + " >= " + min + " and " + startDateColumnName + " <= " + max + ") or (" +
                        endDateColumnName + " >= " + min + " and " + endDateColumnName + " <= " + max + ") or (" +
                        // includes selected date (not attempt in period)
                        startDateColumnName + " < " + min + " and " + max + " < " + endDateColumnName + ")" +
                        ")" + userFilter
            )
        )
    // The sort text is appended unchanged, so it must begin with a space; null adds nothing.
    sb.append(sortStmt ?: "")
    return sb.toString()
}

/**
 * The creator is set only when a profile with an ERP user id exists. Without permission to create
 * for all persons, that user is also preassigned as the only participant.
 */
fun getPersonReservationCreationInstance(startDateTime: Long?): DTOPersonReservation {
    val createdObj = DTOPersonReservation()
    val newId: String = IDHelper.generateNew()
    createdObj.setId(newId)
    prefillCreationDates(createdObj, startDateTime)
    val userObj = GalderelApplication.profileObject
    if (userObj != null) {
        val erpuserid = userObj.erpUserId
        if (erpuserid != null) {
            createdObj.createPerson = DTOPerson(erpuserid)
            if (!hasAllCreatePermission()) {
                createdObj.persons =
                    LazyLoadingDtoListImpl<DTOPerson>(DTOPerson(erpuserid))
            }
        }
    }
    return createdObj
}

/**
 * Treats day as the start of a 24-hour window and checks for overlap. Start must be before day
 * plus one day and end at or after day, so a reservation ending exactly at day counts, while one
 * starting exactly a day later does not.
 */
fun isOccursOn(day: Date?, startDateTime: Long, endDateTime: Long): Boolean {
    if (day == null) return false
    val dateTime = day.time
    return startDateTime < dateTime + TimeUnit.DAYS.toMillis(1) && endDateTime >= dateTime
}

fun <T : DTOPersonReservation> getDatesWithReservations(
    reservationClass: Class<T>,
    range: List<Date>,
    querySqlStmt: String?
): List<Date> {
    val reservationDates: MutableList<Date> = ArrayList<Date>()
    // Rows come from running the given statement; with no rows the range is not scanned and the
    // result is empty.
    val list = getListOfDTOsFromRequest<T>(reservationClass, querySqlStmt, null)
    if (list.isNotEmpty()) {
        // Each day is added at most once, in range order, as soon as any reservation occurs on it;
        // the work grows with days times reservations.
        for (day in range) {
            for (i in list.indices) {
                if (list.get(i)!!.occursOn(day)) {
                    reservationDates.add(day)
                    break
                }
            }
        }
    }
    return reservationDates
}

private fun prefillCreationDates(
    creationPersonReservation: DTOPersonReservation,
    startDateTime: Long?
) {
    // The default start is the current time without seconds, while createDateTime keeps the full
    // current time.
    val now = TimeUtil.getCurrentTimeWithoutSeconds()
    val timeZone = TimeUtil.getDefaultISO8601TimeZone()
    creationPersonReservation.createDateTime = TimeUtil.getCurrentTime()
    creationPersonReservation.startDate = startDateTime ?: now
    // The end is one hour after the start, so a start of 10:00 gives 11:00.
    creationPersonReservation.endDate = creationPersonReservation.startDate+ TimeUnit.HOURS.toMillis(1)
    creationPersonReservation.createDateTimeTimeZone = timeZone
}

fun isCurrentUserReservation(
    reservation: DTOPersonReservation?,
    currentUserId: String?
): Boolean {
    // A null or empty user id never matches.
    if (currentUserId == null || currentUserId.isEmpty()) {
        return false
    }
    val list: Iterable<*>? = reservation?.persons?.list

    // Needs a reservation with a persons list in which any person's id equals the given user id.
    return (reservation != null && list != null
            && list.any{r: Any? -> (r as DTOPerson).id == currentUserId })
}

/**
 * @return list of pickerItems with types for personreservation object
 */
fun pickTypeDescriptor(currentTypeName: String?): ArrayList<TextArrayPickerItem> {
    // Each read of personReservationTypes runs a fresh database query.
    val personreservationTypes: List<DTOPersonReservationType> =
        personReservationTypes
    val pickerItems = ArrayList<TextArrayPickerItem>()

    // Display text is the translated name, or empty if missing; the original name is the value,
    // and the current type name marks the selection. The list is sorted afterwards with the picker
    // comparator.
    for (resrvationType in personreservationTypes.toList()) {
        pickerItems.add(
            TextArrayPickerItem(
                resrvationType.name?.translated ?: "",
                resrvationType.name?.original, currentTypeName
            )
        )
    }
    Collections.sort(pickerItems, TextArrayPickItemComparator())
    return pickerItems
}

/**
 * reads from local database all personreservationtypes (can be both nullable fields)
 *
 * @return personreservation types (might be empty list
 */
val personReservationTypes: List<DTOPersonReservationType>
    get() = getListOfDTOsFromRequest<DTOPersonReservationType>(
        DTOPersonReservationType::class.java,
        getSelectReservationStmt(null),
        null
    )

/**
 * @param name : translated name of personrservation tpye
 * @return list of dtos from database, there are no WebService calls
 */
fun getPersonReservationType(name: String): List<DTOPersonReservationType> {
    // Returns every type whose name column equals the argument, possibly none.
    return getListOfDTOsFromRequest<DTOPersonReservationType>(
        DTOPersonReservationType::class.java,
        getSelectReservationStmt(name),
        null
    )
}

/**
 * A null name gives a null condition, so every type is returned.
 */
private fun getSelectReservationStmt(name: kotlin.String?): kotlin.String? {
    // single quotes are doubled so the name stays inside the SQL literal
    val sqlStmt: kotlin.String? = if (name != null) "name = '" + name.replace("'", "''") + "'" else null
    return getSelectStmtWithTranslation<DTOPersonReservationType>(
        DTOPersonReservationType::class.java,
        sqlStmt,
        null
    )
}

val isTimeRecordingEnabled: Boolean
    get() {
        // Missing company settings count as disabled.
        val companySettings = GalderelApplication.getCompanySettings(false)

        return (companySettings != null && companySettings.isShowTimeRecordingScreen)
    }

fun hasAllCreatePermission(): Boolean {
    // getPersonReservationCreationInstance uses this to decide whether the creator is preassigned
    // as a participant.
    return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.PERSONRESERVATION)
}

fun DTOPersonReservation.bindAddress(address: DTOAddress?) {
    // Looks up the stored default address linked to this reservation by object type and guid.
    val defaultAddress: DTOAddress? = DTOAddressUtils.getDefaultAddress(
        DTOAddress.AddressObjectType.PERSONRESERVATION.name,
        realGuid()
    )
    // The old default is deleted or marked deleted when the new address is null or has a different
    // guid; binding the same address keeps it.
    if (defaultAddress != null && (address == null
                || !defaultAddress.realGuid().equals(address.realGuid()))
    ) {
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(
            defaultAddress,
            Permission.Target.ADDRESS
        )
    }
    this.address = address
}

fun DTOPersonReservation.bindBusinessPartner(businessPartner: DTOBusinessPartner?) {
    // Passing null to bindAddress also removes any stored default address of this reservation.
    this.businessPartner = businessPartner
    bindAddress(null)
}

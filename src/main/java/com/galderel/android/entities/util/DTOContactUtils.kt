/*
 * Extension functions on DTOContact that query and persist the contact's related data. Activities
 * are matched on their contact column and addresses on objectId, both against realGuid().
 * Activities are fetched ordered and optionally limited. Addresses are fetched ordered by the
 * database, or re-sorted in memory, or filtered by type with excluded ids. Saving re-stores
 * incomplete, never-changed addresses, and a print-and-send configuration is built from the
 * contact's name and email.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.empty
import com.sap.fsm.R

/**
 * Address types offered for contacts: work, home and custom.
 */
val CONTACT_SUPPORTED_ADDRESS_TYPES: List<String> = listOf(
    DTOAddress.AddressType.WORK.name,
    DTOAddress.AddressType.HOME.name,
    DTOAddress.AddressType.CUSTOM.name
)

@WorkerThread
fun DTOContact.fetchRelatedActivities(limit: Int = -1): List<DTOActivity> {
    // A negative limit, which is the default of -1, adds no limit clause. A limit of 5 appends "
    // limit 5 ".
    return getListOfDTOsFromRequest(
        DTOActivity::class.java, "select * from " +
            DBUtilities.getReguarTableName(DTOActivity::class.java) + " where " +
            relatedActivitiesFilter + " ORDER BY " +
            DTOActivityUtils.fetchSortStmtASC() + " " +
            if (limit < 0) String.empty() else " limit $limit ",
        null
    )
}

@get:JvmName("getRelatedActivitiesFilter")
val DTOContact.relatedActivitiesFilter get() = " contact = '" + realGuid() + "' "

@WorkerThread
fun DTOContact.fetchAddresses(applyDefaultSort: Boolean): List<DTOAddress>? {
    // The database orders by defaultAddress and then id. A null query result is returned as null
    // without sorting.
    return QueryFactory.queryForDto<DTOAddress>(
        DTOAddress::class.java, QueryBuilder(
            DBUtilities.getReguarTableName(DTOAddress::class.java)
        ).addSelect().addWhereEqualClause("objectId", realGuid())
            .addOrderBy("defaultAddress", false).addOrderBy("id", true)
    )?.let {
        return if (applyDefaultSort) {
            it.applyDefaultSorting()
        } else {
            it
        }
    }
}

/**
 * Sorting on !defaultAddress puts default addresses first, because false sorts before true. Ties
 * are ordered by translated type, then by realGuid descending.
 */
private fun List<DTOAddress>?.applyDefaultSorting(): List<DTOAddress>? {
    return this?.sortedWith(
        compareBy<DTOAddress> { !it.defaultAddress }
            .thenBy { it.typeTranslated }.thenByDescending { it.realGuid() }
    )
}

@WorkerThread
fun DTOContact.fetchDefaultAddressesByType(
    type: String,
    exclude: List<String>
): List<DTOAddress> {
    val objectFilter = "objectId = '" + realGuid() + "'"
    val typesFilter = "type = '" + type + "'"
    //Prepare query
    val builder = StringBuilder()
    builder.append("select * from ")
        .append(DBUtilities.getReguarTableName(DTOAddress::class.java))
        .append(" where ")
        .append(objectFilter)
        .append(" and ")
        .append(typesFilter)
    if (exclude.isNotEmpty()) {
        // Excluded ids are quoted and joined with ", ", so ["a","b"] yields " and id not in ('a',
        // 'b')". An empty list adds no clause.
        builder.append(
            " and id not in (" + exclude.joinToString { value ->
                "'$value'"
            } + ")"
        )
    }
    return getListOfDTOsFromRequest(DTOAddress::class.java, builder.toString(), null)
}

fun DTOContact.saveRelatedObjects(isDependant: Boolean) {
    saveRelatedAddresses(isDependant)
}

private fun DTOContact.saveRelatedAddresses(isDependant: Boolean) {
    // Does nothing when no repository is available.
    RepositoryProvider.getRepository()?.run {
        fetchAddresses(applyDefaultSort = false)?.forEach { address ->
            if (!address.isComplete && address.lastChanged == 0L) {
                // An address whose id starts with "__" has its temporary object deleted before it
                // is stored again.
                if (address.id.startsWith("__")) {
                    deleteTempObject(address)
                }
                // A dependant save leaves the address incomplete. The address is also marked
                // unsynchronized before newOrUpdateObj stores it.
                address.isComplete = !isDependant
                address.isSynchronized = false
                newOrUpdateObj(address)
            }
        }
    }
}

fun DTOContact.toPrintAndSendConfiguration(): PrintAndSendConfiguration {
    val contactTypeName = Language.trans(R.string.BPDetail_Contact_L).orEmpty()
    // The full name is passed in two argument positions, and the translated contact label serves
    // as the type name.
    return PrintAndSendConfiguration(
        this,
        DtoObjectType.CONTACT.name,
        contactTypeName,
        R.drawable.contacts,
        getFullName(),
        emailAddress,
        getFullName()
    )
}

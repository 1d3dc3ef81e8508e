/*
 * Builds address-related values for DTOs: an SQL predicate for the non-deleted addresses of an
 * activity and its related objects, a multi-line readable address, an address-type enumeration
 * list, default and translated address types, and a coordinate check. The readable address comes
 * from private StringBuilder appenders called in a fixed order. Each appender skips its field when
 * it is null or empty, and picks its separators by looking at the neighbouring fields. Type
 * translation tries the enumeration's translation first, then a string resource named from a
 * prefix plus the type, and finally the raw type.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAddress.AddressType
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.android.entities.dto.DTOEnumeration.EnumType
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.empty
import com.galderel.extensions.getSQLInStatement
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import java.math.BigDecimal
import com.galderel.android.components.translation.values.toTranslatable
import com.galderel.android.modules.filter.FilterUtils

private const val ADDRESS_TYPE_RESOURCE_PREFIX = "Address_Type_"

/**
 * Collects the single-quoted ids of the activity, its business partner, its related equipment and
 * the equipments of its related service call. It turns them into an objectId condition with
 * getSQLInStatement, then wraps that in the filter that excludes deleted DTOs.
 */
fun DTOActivity.predicateForAssignmentRelatedAllAddresses(): String {
    // ids of the activity, its business partner and all related equipments
    val allRelatedObjIds = ArrayList<String>()
    // The activity's own id is always added, so the id list is never empty.
    allRelatedObjIds.add("'$id'")
    fetchBusinessPartner()?.let { allRelatedObjIds.add("'${it.id}'") }
    relatedEquipmentId?.let { allRelatedObjIds.add("'$it'") }
    // If there is no service call, equipment holder or list, the ids collected so far are used
    // unchanged.
    getRelatedServiceCall(true)?.equipments?.list?.let { equipments ->
        for (i in equipments.indices) {
            allRelatedObjIds.add("'${equipments[i].id}'")
        }
    }
    return FilterUtils.addExcludeDeletedDtosFilter("(objectId ${allRelatedObjIds.getSQLInStatement()})")
}

/**
 * @return a multi-line description built from name, street, zip code, city, state and country,
 * or null if the address is not available
 */
fun DTOAddress?.pickDescription(): String? {
    // The safe call plus "== true" covers a null receiver, so a null or unavailable address
    // returns null.
    if (this?.dtoAvailable == true) {
        // Example: name "Depot", streetNo "5", street "Main St", zipCode "1010", city "Vienna", no
        // state and country "AT" give "Depot\n5 Main St\n1010 Vienna\nAT". State and country share
        // the last line, which has no trailing newline.
        return buildString {
            appendName(this@pickDescription)
            appendStreet(this@pickDescription)
            appendZipCode(this@pickDescription)
            appendCity(this@pickDescription)
            appendState(this@pickDescription)
            appendCountry(this@pickDescription)
        }
    }
    return null
}

@Suppress("SameParameterValue")
private fun StringBuilder.appendState(selectedAddress: DTOAddress) {
    selectedAddress.state?.takeIf { it.isNotNullOrEmpty() }?.also {
        // A state code that resolves for the address's country is shown by its name; otherwise the
        // raw code is appended.
        val stateDTO = DTOStateUtils.getStateByCode(selectedAddress.country, it)
        if (null != stateDTO) {
            append(stateDTO.name)
        } else {
            append(it)
        }
    }
}

@Suppress("SameParameterValue")
private fun StringBuilder.appendCountry(selectedAddress: DTOAddress) {
    selectedAddress.country?.takeIf { it.isNotNullOrEmpty() }?.also {
        // The slash separates country from state only when a state was written before it.
        selectedAddress.state?.takeIf { it.isNotNullOrEmpty() }?.also {
            append("/")
        }

        append(it)
    }
}

@Suppress("SameParameterValue")
private fun StringBuilder.appendCity(selectedAddress: DTOAddress) {
    selectedAddress.city?.takeIf { it.isNotNullOrEmpty() }?.also {
        // The space is added only when a zip code precedes the city on the same line; the city
        // always ends its line.
        selectedAddress.zipCode?.takeIf { code -> code.isNotNullOrEmpty() }?.also {
            append(" ")
        }

        append(it)
        append("\n")
    }
}

@Suppress("SameParameterValue")
private fun StringBuilder.appendZipCode(selectedAddress: DTOAddress) {
    selectedAddress.zipCode?.takeIf { it.isNotNullOrEmpty() }?.also {
        append(it)
        // The zip code ends the line itself only when no city follows, because appendCity
        // otherwise writes the newline.
        if (selectedAddress.city.isNullOrEmpty()) {
            append("\n")
        }
    }
}

@Suppress("SameParameterValue")
private fun StringBuilder.appendStreet(selectedAddress: DTOAddress) {
    selectedAddress.street?.takeIf { it.isNotNullOrEmpty() }?.also {
        // A street number is written only before a non-empty street; a number without a street is
        // dropped.
        selectedAddress.streetNo?.takeIf { no -> no.isNotNullOrEmpty() }?.also { no ->
            append(no)
            append(" ")
        }

        append(it)
        append("\n")
    }
}

@Suppress("SameParameterValue")
private fun StringBuilder.appendName(selectedAddress: DTOAddress) {
    selectedAddress.name?.takeIf { it.isNotNullOrEmpty() }?.also {
        append(it)
        append("\n")
    }
}

/**
 * Returns the address-type enumerations, adding an entry for CUSTOM with a fresh id when the list
 * is non-empty and has no code matching CUSTOM case-insensitively. An empty list is returned
 * unchanged.
 */
fun fetchDTOAddressEnumerations(): List<DTOEnumeration> {
    // get enumerations as list
    var addressTypeList = DTOEnumeration.fetchEnumerationsByType(DTOEnumeration.EnumType.ADDRESS_TYPE)

    // check if it contains DTOAddress.AddressType.CUSTOM
    val hasCustomAddressType = addressTypeList.filter {
        AddressType.CUSTOM.name.equals(it.code, ignoreCase = true)
    }.any()

    if (addressTypeList.isNotEmpty() && !hasCustomAddressType) {
        // Converted with toMutableList so the extra entry can be added to the returned list.
        addressTypeList = addressTypeList.toMutableList()
        addressTypeList.add(DTOEnumeration(IDHelper.generateNew()).apply {
            code = AddressType.CUSTOM.name
            name = AddressType.CUSTOM.name.toTranslatable()
            enumType = EnumType.ADDRESS_TYPE.name
        })
    }

    return addressTypeList
}

fun isLocationValid(latitude: BigDecimal?, longitude: BigDecimal?): Boolean {
    // Both coordinates must be present and not both zero: (0, 16.37) is valid and (0.00, 0) is
    // not. compareTo ignores BigDecimal scale, unlike equals.
    return latitude != null &&
            longitude != null &&
            (latitude.compareTo(BigDecimal.ZERO) != 0 || longitude.compareTo(BigDecimal.ZERO) != 0)
}

fun DTOAddress.getDefaultAddressTypeByRelatedObject() =
    if (objectType == DtoObjectType.CONTACT.name) {
        AddressType.HOME
    } else {
        AddressType.BILLTO
    }

fun DTOAddress.getDefaultAddressTypeIfSupported(defaultType: String?) =
    if (DtoObjectType.CONTACT.name == objectType && !CONTACT_SUPPORTED_ADDRESS_TYPES.contains(defaultType)) {
        null
    } else {
        defaultType
    }

fun DTOAddress.getTypeTranslated(): String {
    var translatedType: String? = null
    type?.let { type ->
        if (type.isNotNullNorBlank()) {
            val enumeration: DTOEnumeration =
                DTOEnumeration.fetchEnumerationWithCode(EnumType.ADDRESS_TYPE, type)
            // The enumeration's translation is used only when the enumeration has a non-blank
            // realGuid.
            enumeration.realGuid()
                .takeIf { it.isNotNullNorBlank() }
                ?.let { enumeration.pickPriorNameTranslation() }
                ?.also { translatedType = it }
            // Fall back to the string resources when no enumeration translation exists.
            if (translatedType.isNullOrBlank()) {
                translatedType = getTypeTranslationFromResources(type)
            }
        }
    }

    // Final fallback is the raw type, so a null or blank type yields an empty string.
    if (translatedType.isNullOrBlank()) {
        translatedType = type.orEmpty()
    }

    return translatedType.orEmpty()
}

/**
 * Single-line description in the format of the company's map provider.
 */
fun DTOAddress.pickDescriptionForMap(): String = DTOAddressUtils.pickDescriptionForMap(this)

/**
 * Property form of getTypeTranslated.
 */
@get:JvmName("typeTranslated")
val DTOAddress.typeTranslated: String
    get() = getTypeTranslated()

fun getTypeTranslationFromResources(addressType: String): String {
    var translation: String = String.empty()
    // For example, type "HOME" looks up a resource named "Address_Type_HOME". A resource id of 0
    // means no such resource, and an empty string is returned.
    val resourceString = ADDRESS_TYPE_RESOURCE_PREFIX + addressType
    val index = AndroidUtils.getStringResId(resourceString)
    if (index != 0) {
        translation = Language.trans(index).orEmpty()
    }
    return translation
}

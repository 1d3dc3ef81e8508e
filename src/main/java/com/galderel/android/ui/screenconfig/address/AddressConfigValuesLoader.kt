/*
 * Maps address screen-configuration field keys onto the fields of the DTOAddress held as dto,
 * writing configured default values into a newly created address and resetting them again. Both
 * overrides switch on a key such as "address.city" and ignore any key they do not list. The
 * constants are the shared vocabulary: the key and code getters return SCREEN_CONFIG_KEY and
 * SCREEN_CONFIG_CODE, and getMapFieldKey returns ADDRESS_MAP.
 */
package com.galderel.android.ui.screenconfig.address

import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.getDefaultAddressTypeIfSupported
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader

/**
 * Returned by getScreenConfigurationKey; the capitalised code below is returned separately by
 * getScreenConfigurationCode.
 */
const val SCREEN_CONFIG_KEY = "address"
const val SCREEN_CONFIG_CODE = "Address"

const val ADDRESS_COUNTRY = "address.country"
const val ADDRESS_COUNTY = "address.county"
const val ADDRESS_CITY = "address.city"
const val ADDRESS_ZIP_CODE = "address.zipCode"
const val ADDRESS_STREET = "address.street"
const val ADDRESS_STREET_NO = "address.streetNo"
const val ADDRESS_FLOOR = "address.floor"
const val ADDRESS_BUILDING = "address.building"
const val ADDRESS_ROOM = "address.room"
const val ADDRESS_NAME = "address.name"
const val ADDRESS_NAME_2 = "address.name2"
const val ADDRESS_NAME_3 = "address.name3"
const val ADDRESS_TYPE = "address.type"
const val ADDRESS_IS_DEFAULT = "address.isDefault"
const val ADDRESS_BLOCK = "address.block"
const val ADDRESS_STATE = "address.state"
const val ADDRESS_REMARKS = "address.remarks"
const val ADDRESS_MAP = "address.map"

const val IS_DEFAULT = "isDefault"
const val ADDRESS_EXTERNAL_ID = "address.externalId"

/**
 * Binds the generic loader to DTOAddress and passes the ADDRESS user-defined-field object type to
 * the base constructor.
 */
class AddressConfigValuesLoader : ScreenConfigValuesLoader<DTOAddress>(DTOUdfMeta.UdfMetaObjectType.ADDRESS) {

    override fun getScreenConfigurationKey(): String {
        return SCREEN_CONFIG_KEY
    }

    override fun getScreenConfigurationCode(): String =
         SCREEN_CONFIG_CODE

    override fun setCreatedDtoDefaultValue(name: String?, defaultValue: String?) {
        // The base handling runs first, then the address-specific assignment; a name with no
        // branch below leaves the address fields untouched.
        super.setCreatedDtoDefaultValue(name, defaultValue)
        when (name) {
            ADDRESS_COUNTRY -> dto.country = defaultValue
            ADDRESS_COUNTY -> dto.county = defaultValue
            ADDRESS_CITY -> dto.city = defaultValue
            ADDRESS_ZIP_CODE -> dto.zipCode = defaultValue
            ADDRESS_STREET -> dto.street = defaultValue
            ADDRESS_STREET_NO -> dto.streetNo = defaultValue
            ADDRESS_FLOOR -> dto.floor = defaultValue
            ADDRESS_BUILDING -> dto.building = defaultValue
            ADDRESS_ROOM -> dto.room = defaultValue
            ADDRESS_NAME -> dto.name = defaultValue
            ADDRESS_NAME_2 -> dto.name2 = defaultValue
            ADDRESS_NAME_3 -> dto.name3 = defaultValue
            ADDRESS_BLOCK -> dto.block = defaultValue
            ADDRESS_STATE -> dto.state = defaultValue
            ADDRESS_REMARKS -> dto.remarks = defaultValue
            // The configured text is not stored as is but passed through
            // getDefaultAddressTypeIfSupported on the dto.
            ADDRESS_TYPE -> dto.type = dto.getDefaultAddressTypeIfSupported(defaultValue)
            // parseBoolean yields true only for "true" in any letter case; null, "yes" or "1" all
            // give false.
            ADDRESS_IS_DEFAULT -> dto.defaultAddress = java.lang.Boolean.parseBoolean(defaultValue)
        }
    }

    /**
     * Unlike setCreatedDtoDefaultValue, this does not call the base implementation, and it also
     * handles ADDRESS_EXTERNAL_ID.
     */
    override fun clearCreatedDtoAppDefaultValue(name: String?) {
        when (name) {
            ADDRESS_COUNTRY -> dto.country = null
            ADDRESS_COUNTY -> dto.county = null
            ADDRESS_CITY -> dto.city = null
            ADDRESS_ZIP_CODE -> dto.zipCode = null
            ADDRESS_STREET -> dto.street = null
            ADDRESS_STREET_NO -> dto.streetNo = null
            ADDRESS_FLOOR -> dto.floor = null
            ADDRESS_BUILDING -> dto.building = null
            ADDRESS_ROOM -> dto.room = null
            ADDRESS_NAME -> dto.name = null
            ADDRESS_NAME_2 -> dto.name2 = null
            ADDRESS_NAME_3 -> dto.name3 = null
            ADDRESS_BLOCK -> dto.block = null
            ADDRESS_STATE -> dto.state = null
            ADDRESS_REMARKS -> dto.remarks = null
            ADDRESS_TYPE -> dto.type = null
            // The default-address flag is reset to false rather than null.
            ADDRESS_IS_DEFAULT -> dto.defaultAddress = false
            ADDRESS_EXTERNAL_ID -> dto.externalId = null
        }
    }

    override fun getMapFieldKey(): String {
        return ADDRESS_MAP
    }
}

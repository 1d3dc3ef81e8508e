/*
 * Applies and removes configured default values on a newly created contact DTO, keyed by
 * "contact.<field>" strings. setCreatedDtoDefaultValue converts the text default into each field's
 * type. clearCreatedDtoAppDefaultValue puts the same fields back to an empty state, so both
 * methods have to list the same keys for a cleared default to undo a set one. The loader is tied
 * to the CONTACT UDF meta object type and reports that it supports DTO screen config, with
 * "contact" as its key and "Contact" as its code.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.utilities.TimeUtil

class ContactConfigValuesLoader :
    ScreenConfigValuesLoader<DTOContact>(DTOUdfMeta.UdfMetaObjectType.CONTACT) {

    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        when (name) {
            CONTACT_REMARKS -> dto.remarks = defaultValue
            CONTACT_OTHER_PHONE -> dto.otherPhone = defaultValue
            CONTACT_FIRST_NAME -> dto.firstName = defaultValue
            CONTACT_GENDER -> dto.gender = defaultValue
            CONTACT_LAST_NAME -> dto.lastName = defaultValue
            CONTACT_PAGER -> dto.pager = defaultValue
            CONTACT_TITLE -> dto.title = defaultValue
            // toBoolean yields true only for "true" in any letter case, so "TRUE" gives true while
            // "yes" or a null default gives false.
            CONTACT_DEFAULT_CONTACT -> dto.defaultContact = defaultValue?.toBoolean() ?: false
            CONTACT_EMAIL_ADDRESS -> dto.emailAddress = defaultValue
            CONTACT_FAX -> dto.fax = defaultValue
            CONTACT_REMARKS2 -> dto.remarks2 = defaultValue
            CONTACT_INACTIVE -> dto.inactive = defaultValue?.toBoolean() ?: false
            CONTACT_MOBILE_PHONE -> dto.mobilePhone = defaultValue
            CONTACT_POSITION_NAME -> dto.positionName = defaultValue
            CONTACT_OFFICE_PHONE -> dto.officePhone = defaultValue
            // The birth date default is an ISO 8601 string, converted to a Long timestamp through
            // TimeUtil.fromISO8601ToLong.
            CONTACT_BIRTH_DATE ->
                dto.birthDate = TimeUtil.fromISO8601ToLong(
                    defaultValue,
                    true,
                    true,
                    false
                )
            CONTACT_PROFESSION -> dto.profession = defaultValue
            CONTACT_SKYPE_NAME -> dto.skypeName = defaultValue
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Clearing uses each field's empty state: null for text, false for the two booleans and 0 for
     * the birth date.
     */
    override fun clearCreatedDtoAppDefaultValue(name: String) {
        when (name) {
            CONTACT_REMARKS -> dto.remarks = null
            CONTACT_OTHER_PHONE -> dto.otherPhone = null
            CONTACT_FIRST_NAME -> dto.firstName = null
            CONTACT_GENDER -> dto.gender = null
            CONTACT_LAST_NAME -> dto.lastName = null
            CONTACT_PAGER -> dto.pager = null
            CONTACT_TITLE -> dto.title = null
            CONTACT_DEFAULT_CONTACT -> dto.defaultContact = false
            CONTACT_EMAIL_ADDRESS -> dto.emailAddress = null
            CONTACT_FAX -> dto.fax = null
            CONTACT_REMARKS2 -> dto.remarks2 = null
            CONTACT_INACTIVE -> dto.inactive = false
            CONTACT_MOBILE_PHONE -> dto.mobilePhone = null
            CONTACT_POSITION_NAME -> dto.positionName = null
            CONTACT_OFFICE_PHONE -> dto.officePhone = null
            CONTACT_BIRTH_DATE -> dto.birthDate = 0
            CONTACT_PROFESSION -> dto.profession = null
            CONTACT_SKYPE_NAME -> dto.skypeName = null
            else -> {
                // Do nothing
            }
        }
    }

    override fun supportsDtoScreenConfig() = true

    override fun getScreenConfigurationKey(): String {
        return SCREEN_CONFIG_KEY
    }

    override fun getScreenConfigurationCode(): String {
        return CONTACT_SCREEN_CONFIGURATION_CODE
    }
}

const val CONTACT_SCREEN_CONFIGURATION_CODE = "Contact"

const val CONTACT_REMARKS = "contact.remarks"
const val CONTACT_OTHER_PHONE = "contact.otherPhone"
const val CONTACT_FIRST_NAME = "contact.firstName"
const val CONTACT_GENDER = "contact.gender"
const val CONTACT_LAST_NAME = "contact.lastName"
const val CONTACT_PAGER = "contact.pager"
const val CONTACT_TITLE = "contact.title"
const val CONTACT_DEFAULT_CONTACT = "contact.defaultContact"
const val CONTACT_EMAIL_ADDRESS = "contact.emailAddress"
const val CONTACT_FAX = "contact.fax"
const val CONTACT_REMARKS2 = "contact.remarks2"
const val CONTACT_INACTIVE = "contact.inactive"
const val CONTACT_MOBILE_PHONE = "contact.mobilePhone"
const val CONTACT_POSITION_NAME = "contact.positionName"
const val CONTACT_OFFICE_PHONE = "contact.officePhone"
const val CONTACT_BIRTH_DATE = "contact.birthDate"
const val CONTACT_PROFESSION = "contact.profession"
const val CONTACT_SKYPE_NAME = "contact.skypeName"
/**
 * The attachment and address keys use the "relation." prefix rather than "contact.", and neither
 * the set nor the clear method handles them.
 */
const val CONTACT_ATTACHMENTS = "relation.attachments"
const val CONTACT_OBJECT = "contact" + ".object"
const val CONTACT_ADDRESSES = "relation.addresses"
const val CONTACT_ALL_ACTIVITIES = "contact.allActivities"

/**
 * Lowercase key returned by getScreenConfigurationKey, distinct from the capitalised code
 * "Contact". The field constants repeat it as a literal prefix rather than referencing it.
 */
private const val SCREEN_CONFIG_KEY = "contact"

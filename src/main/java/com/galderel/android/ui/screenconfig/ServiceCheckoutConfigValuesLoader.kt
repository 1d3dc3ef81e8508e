/*
 * Connects the service checkout screen configuration to DTOServiceCheckout objects by extending
 * ScreenConfigValuesLoader with the SERVICECHECKOUT UDF meta type. The companion holds the screen
 * code and the dotted keys that name the screen's fields and sections, all of them prefixed by
 * "checkout". The two overrides either apply a configured default to the dto or reset it. They act
 * only on the email-sent and email-address keys.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOUdfMeta

class ServiceCheckoutConfigValuesLoader :
    ScreenConfigValuesLoader<DTOServiceCheckout>(DTOUdfMeta.UdfMetaObjectType.SERVICECHECKOUT) {

    companion object {
        const val CODE = "ServiceCheckout"

        const val SCREEN_CONFIG_KEY = "checkout"

        /**
         * Each key is SCREEN_CONFIG_KEY, a dot and a suffix; for example SUBJECT is
         * "checkout.subject".
         */
        const val SUBJECT = "$SCREEN_CONFIG_KEY.subject"

        const val DEFINITELY_CLOSED = "$SCREEN_CONFIG_KEY.definitelyClosed"

        // assignments
        const val SINGLE_ASSIGNMENT = "$SCREEN_CONFIG_KEY.singleAssignment"
        const val SINGLE_ASSIGNMENT_READY = "$SCREEN_CONFIG_KEY.singleAssignmentReady"
        const val MULTIPLE_ASSIGNMENT = "$SCREEN_CONFIG_KEY.multipleAssignment"

        const val CHECKLISTS = "$SCREEN_CONFIG_KEY.checklists"
        const val SIGNATURE = "$SCREEN_CONFIG_KEY.signature"
        const val PREVIEW_REPORT = "$SCREEN_CONFIG_KEY.previewReport"

        const val EMAIL_ADDRESS = "$SCREEN_CONFIG_KEY.emailAddress"
        const val EMAIL_SENT = "$SCREEN_CONFIG_KEY.emailSent"

        // sections
        const val ASSIGNMENTS = "$SCREEN_CONFIG_KEY.assignments"
        const val EFFORTS = "$SCREEN_CONFIG_KEY.efforts"
        const val MATERIALS = "$SCREEN_CONFIG_KEY.materials"
        const val RESERVED_MATERIALS = "$SCREEN_CONFIG_KEY.reserveMaterials"
        const val MILEAGES = "$SCREEN_CONFIG_KEY.mileages"
        const val EXPENSES = "$SCREEN_CONFIG_KEY.expenses"
        const val FOLLOW_UPS = "$SCREEN_CONFIG_KEY.followups"
        const val ACTIVITY_FEEDBACKS = "$SCREEN_CONFIG_KEY.activityFeedbacks"
        const val PREVIOUS_ACTIVITY = "$SCREEN_CONFIG_KEY.previousActivity"
    }

    override fun getScreenConfigurationCode(): String {
        return CODE
    }

    override fun getScreenConfigurationKey(): String {
        return SCREEN_CONFIG_KEY
    }

    override fun setCreatedDtoDefaultValue(name: String?, defaultValue: String?) {
        // Any other name, including null, matches no branch and leaves dto unchanged.
        when (name) {
            EMAIL_SENT -> {
                // toBoolean() is true only for "true" in any letter case, so "yes" or "1" give
                // false, and a null default also gives false.
                dto.emailSent = defaultValue?.toBoolean() ?: false
            }

            EMAIL_ADDRESS -> {
                dto.emailAddress = defaultValue
            }
        }
    }

    override fun clearCreatedDtoAppDefaultValue(name: String?) {
        when (name) {
            EMAIL_SENT -> {
                // Resetting gives the same false and null values that a missing default produces.
                dto.emailSent = false
            }

            EMAIL_ADDRESS -> {
                dto.emailAddress = null
            }
        }
    }
}

/*
 * Supplies the screen-configuration identity for activity feedback DTOs. The loader reports the
 * key and code under which its settings are looked up. The constants below build each field key by
 * putting the key and a dot in front of the field name, e.g. "activityFeedback.language".
 * Configured defaults are never written into a newly created feedback DTO, and clearing them does
 * nothing.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOUdfMeta

class ActivityFeedbackConfigValuesLoader :
    ScreenConfigValuesLoader<DTOActivityFeedback>(DTOUdfMeta.UdfMetaObjectType.ACTIVITYFEEDBACK) {

    /**
     * Ignores every field name, so a created feedback DTO keeps its own values whatever defaults
     * are configured.
     */
    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        // Do nothing
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        // Do nothing
    }

    override fun getScreenConfigurationKey(): String {
        return ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY
    }

    override fun getScreenConfigurationCode(): String {
        return ACTIVITY_FEEDBACK_SCREEN_CONFIG_CODE
    }
}

const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY = "activityFeedback"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_CODE = "ActivityFeedback"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_COMPOSED_CODE_KEY = "${ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY}.composedCode"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_DESCRIPTION_KEY = "${ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY}.description"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_EQUIPMENT_KEY = "${ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY}.equipment"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_INTERNAL_REMARKS_KEY = "${ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY}.internalRemarks"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_IS_INTERNAL_KEY = "${ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY}.isInternal"
const val ACTIVITY_FEEDBACK_SCREEN_CONFIG_LANGUAGE_KEY = "${ACTIVITY_FEEDBACK_SCREEN_CONFIG_KEY}.language"

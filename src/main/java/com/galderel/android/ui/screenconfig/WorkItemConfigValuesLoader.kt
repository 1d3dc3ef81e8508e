package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOUdfMeta

/**
 * Screen config loader for activities shown as work items; it applies no default values.
 */
class WorkItemConfigValuesLoader :
    ScreenConfigValuesLoader<DTOActivity>(DTOUdfMeta.UdfMetaObjectType.ACTIVITY) {
    override fun getScreenConfigurationCode(): String {
        return WORK_ITEM_SCREEN_CONFIGURATION_CODE
    }

    override fun getScreenConfigurationKey(): String {
        // Same text as the private SCREEN_CONFIG_KEY in WorkItemConfigValuesLoaderKt; the two must
        // stay equal.
        return "workItems"
    }

    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        // no default values are applied for work items
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        // no default values are applied for work items
    }
}

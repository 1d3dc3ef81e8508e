/*
 * Sets up the used-tool list screen by reusing all of the equipment list screen setup and
 * overriding only the configuration code, which is String.empty().
 */
package com.galderel.android.modules.tools.screenconfiguration

import com.galderel.android.modules.equipment.screenconfiguration.EquipmentListScreenConfigurationComponent
import com.galderel.extensions.empty

class UsedToolListScreenConfigurationComponent : EquipmentListScreenConfigurationComponent() {

    override fun getScreenConfigurationCode(): String = String.empty()
}

package com.galderel.android.modules.tools;

import com.galderel.android.modules.equipment.EquipmentFilterContainer;

/**
 * Filter screen of the tools list; tools are equipment, so it filters like the equipment list.
 */
public class ToolsFilterContainer extends EquipmentFilterContainer {
}

/*
 * Equipment detail screen that differs only in its default title, the translated tools string, so
 * tools open under their own heading.
 */
package com.galderel.android.modules.tools;

import com.galderel.android.components.translation.Language;
import com.galderel.android.modules.equipment.EquipmentDetailContainer;
import com.sap.fsm.R;

/**
 * Detail screen of a tool (an equipment marked as tool, see DTOEquipment.pickDetailContainer).
 */
public class ToolDetailContainer extends EquipmentDetailContainer {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.tools);
    }
}

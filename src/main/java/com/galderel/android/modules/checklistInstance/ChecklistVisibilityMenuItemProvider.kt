/*
 * Decides whether checklist menu actions are visible, using flags that a screen-config loader
 * supplies in init.
 */
package com.galderel.android.modules.checklistInstance

import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader

class ChecklistVisibilityMenuItemProvider {

    private var activityVisibilityMap: MutableMap<String, Boolean> = HashMap()

    fun init(screenConfigLoader: ScreenConfigValuesLoader<DTOChecklistInstance>) {
        activityVisibilityMap = screenConfigLoader.actionsVisibilities
    }

    /**
     * Unnamed actions, or names absent from the map (always the case before init), fall back to
     * isVisibleByDefault.
     */
    fun isVisible(action: ExtraMenuAction): Boolean {
        return action.actionName?.let {
            activityVisibilityMap[it]
        } ?: action.isVisibleByDefault
    }
}

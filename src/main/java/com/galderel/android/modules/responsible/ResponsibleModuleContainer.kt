/*
 * Ties the responsible module to the Responsible entity class.
 */
package com.galderel.android.modules.responsible

import com.galderel.android.database.itf.Persistent
import com.galderel.android.modules.BaseModuleContainer

class ResponsibleModuleContainer : BaseModuleContainer() {
    override fun getDTOClass(): Class<out Persistent> {
        return Responsible::class.java
    }
}

/*
 * Static work-time helpers: a check for create permission with OWN or ALL scope, and a task label
 * that falls back to a translated presence text.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.permission.Permission
import com.sap.fsm.R

object DTOWorkTimeUtils {

    @JvmStatic
    fun hasPermissionForCreateWorkTimeValueALLOrOwn():Boolean{
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.WORKTIME)
    }
    @JvmStatic
    fun getTaskNameOrDefault(dto : DTOWorkTime): String? {
        // The presence label is used when there is no task or the task has no translated name.
        return dto.task?.translatedName ?: Language.trans(R.string.WorkTime_Presence_L)
    }

}

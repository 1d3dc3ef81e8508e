/*
 * Extensions that open an entity's detail screen for viewing or editing, and build an SQL IN
 * filter on a table's id column. Both screen helpers find the entity's detail container activity
 * and pass a UserInfo built from its class and real GUID under one intent extra. A null entity, or
 * one with no container, launches nothing.
 */
package com.galderel.android.entities.util

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.extensions.getSQLInStatement

fun Persistent?.showDetails(context: Activity, readOnly: Boolean = true) {
    this?.let { dto ->
        val detailContainer = dto.pickDetailContainer()
        if (detailContainer != null) {
            val classIdPair = arrayOf(ReflectArgs(dto.javaClass, dto.realGuid()))
            val detailUserInfo = UserInfo.getDetailUserInfo(detailContainer,
                    dto.pickModuleTitle(),
                    UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW,
                    classIdPair,
                    dto.javaClass,
                    dto.realGuid(),
                    false)
            // One readOnly flag controls both action and checklist locking, so with the default of
            // true the detail screen opens fully read-only.
            detailUserInfo.apply {
                putInfo("disable_actions", readOnly)
                putInfo("checklist_readonly", readOnly)
            }
            val intent = Intent(context, detailContainer)
            intent.putExtra("general_user_info_key", detailUserInfo as Parcelable)
            context.startActivity(intent)
        }
    }
}

fun Persistent?.showEditScreen(context: Activity, requestCode: Int) {
    this?.let { dto ->
        val detailContainer = dto.pickDetailContainer()
        if (detailContainer != null) {
            val classIdPair = arrayOf(ReflectArgs(dto.javaClass, dto.realGuid()))
            val detailUserInfo = UserInfo.getDetailUserInfo(detailContainer,
                    dto.pickModuleTitle(),
                    UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT,
                    classIdPair,
                    dto.javaClass,
                    dto.realGuid(),
                    false)
            // Edit mode always disables actions but, unlike showDetails, sets no checklist flag.
            detailUserInfo.putInfo("disable_actions", true)
            val intent = Intent(context, detailContainer)
            intent.putExtra("general_user_info_key", detailUserInfo as Parcelable)
            // The launched screen's result comes back to the caller's onActivityResult under
            // requestCode.
            context.startActivityForResult(intent, requestCode)
        }
    }
}

/**
 * Example: ["a", "o'b"] for a class whose regular table name is T becomes "T.id " followed by
 * getSQLInStatement applied to 'a' and 'o''b'; that extension decides the exact IN wrapping.
 */
fun <T : Persistent> List<String>.getSqlInStatement(dtoClass: Class<T>): String {
    val reguarTableName = DBUtilities.getReguarTableName(dtoClass)
    // single quotes inside values are doubled to keep them inside the SQL literal
    return "$reguarTableName.id " + map { "'${it.replace("'", "''")}'" }.getSQLInStatement()
}

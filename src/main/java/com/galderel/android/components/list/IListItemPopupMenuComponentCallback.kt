/*
 * Callback that takes a DTO and an action name and returns a Boolean result.
 */
package com.galderel.android.components.list

import com.galderel.android.entities.dto.DTOSyncObject

interface IListItemPopupMenuComponentCallback<in T : DTOSyncObject> {
    fun invokeAction(dto: T, action: String): Boolean
}

/*
 * Resolves activity merge conflicts for the team field by writing the picked team into the local
 * clone and marking that conflict fixed. Any other field is delegated to
 * ConflictMergeDescriptorHandler.
 */
package com.galderel.android.descriptor.activity

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.sync.error.DataModificationError
import com.sap.fsm.R

class ActivityMergeDescriptorHandler(context: Context,
                                     listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
                                     reflectObject: DataModificationError) : ConflictMergeDescriptorHandler(context, listener, reflectObject) {

    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, userInfo: UserInfo?,
                                     shouldReload: Boolean): Boolean {
        // Changes go into the clone of the local object, not the local object itself, so the merge
        // result stays separate until it is applied.
        val activity = reflectObject.cloneCopyOfLocalObject as DTOActivity
        val bindArgs = getBindArgs(userInfo)

        val dataChanged: Boolean = when (targetViewId) {
            R.id.mActivityMergeTeam -> {
                // The picked team is taken from the first value of the first bind argument, and a
                // missing argument yields a null team.
                activity.team = bindArgs?.get(0)?.values?.get(0) as DTOTeam?
                onConflictFixed("team")
                true
            }
            else -> super.onFieldValueChanged(targetViewId, data, userInfo, shouldReload)
        }

        // The method returns true if either the field changed or the caller asked for a reload.
        return dataChanged || shouldReload
    }
}

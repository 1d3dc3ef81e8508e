/*
 * Writes edits from the team form rows back into the bound DTOTeam, matching rows by the view ids
 * TeamDescriptor assigns. Clearing or choosing a project also resets the leader and the shift, so
 * those two values never carry over to a different project. The leader arrives as a DTOPerson in
 * an intent from the picker screen. The name, project and shift arrive as strings under
 * "responseObject". Ids not handled here go to the base handler.
 */
package com.galderel.android.descriptor.team

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOTeam
import com.sap.fsm.R

open class TeamDescriptorHandler(context: Context, listener: DescriptorDefaultHandler.OnRowActionHandlerListener, reflectObject: DTOTeam) : ViewDescriptorHandler<DTOTeam>(context, listener, reflectObject) {

    override fun onClearAction(actionViewID: Int, valueDescriptorObject: UserInfo?): Boolean {
        var result = true

        when (actionViewID) {
            R.id.teamsProject -> {
                // The fetched object's id is cleared before the reference itself is removed.
                reflectObject?.fetchObject()?.objectId = null
                reflectObject?.setObjectRef(null)

                reflectObject?.setLeader(null)
                reflectObject?.shift = null
            }
            R.id.teamsLeader -> {
                reflectObject?.setLeader(null)
            }
            R.id.teamsShift -> {
                reflectObject?.shift = null
            }
            else -> result = super.onClearAction(actionViewID, valueDescriptorObject)
        }

        // True for the three team rows; for any other id, whatever the base handler returned.
        return result
    }

    override fun onFieldValueChanged(@IdRes targetViewId: Int, data: Intent, wasCapturedLocationSuccessful: Boolean): Boolean {
        when (targetViewId) {
            R.id.teamsLeader -> {
                // If the intent has no DTOPerson under "responseObject", the leader stays
                // unchanged.
                DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOPerson::class.java)?.let {
                    reflectObject.setLeader(it)
                }
            }
            else -> Unit
        }
        // Returns true for every id, including ones it ignores, and never calls the base handler.
        return true
    }

    override fun onInlineValueChanged(descriptorId: Int, valueDescriptorObject: UserInfo?): Boolean {
        var inlineHandlerResult = true
        when (descriptorId) {
            R.id.teamsName -> {
                reflectObject.name = valueDescriptorObject?.getString("responseObject")
                // the name change is also passed on to the base handler
                inlineHandlerResult = false
            }
            R.id.teamsProject -> {
                // The reference pairs the PROJECT type name with the picked id. A null response
                // still sets a reference, with a null id.
                reflectObject.setObjectRef(ObjectRef(DtoObjectType.PROJECT.name, valueDescriptorObject?.getString("responseObject")))
                reflectObject.setLeader(null)
                reflectObject.shift = null
            }
            R.id.teamsShift -> {
                reflectObject.shift = valueDescriptorObject?.getString("responseObject")
            }
        }
        return inlineHandlerResult || super.onInlineValueChanged(descriptorId, valueDescriptorObject)
    }
}

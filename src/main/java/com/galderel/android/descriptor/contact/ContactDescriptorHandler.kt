/*
 * Applies row events from a contact view to the wrapped DTOContact and hands rows it does not
 * recognise to the base ViewDescriptorHandler. A Boolean result of true stops the event from
 * reaching the base class. The switch toggles the default-contact flag, the date picker sets the
 * birth date, and inline edits copy the "responseObject" string into the matching field. Clearing
 * an address row deletes that address by the guid carried in the event. Switch-to-edit requests go
 * to an optional listener.
 */
package com.galderel.android.descriptor.contact

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import com.galderel.android.descriptor.SwitchToEditModeListener
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.sap.fsm.R

class ContactDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: DTOContact
) : ViewDescriptorHandler<DTOContact>(context, listener, reflectObject) {

    /**
     * Set by the owner; while it is null, switch-to-edit requests are dropped.
     */
    var switchToEditModeListener: SwitchToEditModeListener? = null

    /**
     * The default-contact switch flips the flag in place; any other switch goes to the base class.
     */
    override fun onSwitchAction(@IdRes actionViewID: Int): Boolean {
        return if (actionViewID == R.id.contactDefaultContact) {
            reflectObject.defaultContact = !reflectObject.defaultContact
            true
        } else {
            super.onSwitchAction(actionViewID)
        }
    }

    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
        // Add-address results are consumed without touching the contact, which keeps them from the
        // base handler.
        return if (targetViewId == R.id.contactAddAddress) {
            true
        } else {
            super.onFieldValueChanged(targetViewId, data, shouldReload)
        }
    }

    override fun onPickDateAction(rowId: Int, date: Long): Boolean {
        // Stores the picked Long unchanged as the birth date; other date rows go to the base
        // class.
        return if (rowId == R.id.contactBirthdate) {
            reflectObject.birthDate = date
            true
        } else {
            super.onPickDateAction(rowId, date)
        }
    }

    /**
     * Text fields are written into the DTO but report false, so the base handler still sees the
     * event. Only gender reports true, and because of the short-circuit below, the super call is
     * then skipped.
     */
    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
        val isIdHandled: Boolean = when (rowId) {
            R.id.contactFirstName -> {
                // A null userInfo sets the field to null rather than leaving it unchanged.
                reflectObject.firstName = userInfo?.getString("responseObject")
                false
            }

            R.id.contactLastName -> {
                reflectObject.lastName = userInfo?.getString("responseObject")
                false
            }

            R.id.contactTitle -> {
                reflectObject.title = userInfo?.getString("responseObject")
                false
            }

            R.id.contactPosition -> {
                reflectObject.positionName = userInfo?.getString("responseObject")
                false
            }

            R.id.contactProfession -> {
                reflectObject.profession = userInfo?.getString("responseObject")
                false
            }

            R.id.contactEmail -> {
                reflectObject.emailAddress = userInfo?.getString("responseObject")
                false
            }

            R.id.contactMobilePhone -> {
                reflectObject.mobilePhone = userInfo?.getString("responseObject")
                false
            }
            R.id.contactOfficePhone -> {
                reflectObject.officePhone = userInfo?.getString("responseObject")
                false
            }

            R.id.contactOtherPhone -> {
                reflectObject.otherPhone = userInfo?.getString("responseObject")
                false
            }

            R.id.contactFax -> {
                reflectObject.fax = userInfo?.getString("responseObject")
                false
            }

            R.id.contactPager -> {
                reflectObject.pager = userInfo?.getString("responseObject")
                false
            }

            R.id.contactSkype -> {
                reflectObject.skypeName = userInfo?.getString("responseObject")
                false
            }

            R.id.contactGender -> {
                reflectObject.gender = userInfo?.getString("responseObject")
                true
            }

            R.id.contactNotes -> {
                reflectObject.remarks = userInfo?.getString("responseObject")
                false
            }

            R.id.contactNotes2 -> {
                reflectObject.remarks2 = userInfo?.getString("responseObject")
                false
            }

            else -> false
        }
        // Super runs only when no branch above returned true.
        return if (isIdHandled || super.onInlineValueChanged(rowId, userInfo)) {
            true
        } else {
            false
        }
    }

    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        // Only rows that isIdWithTranslation accepts for "generalAddress" are handled here.
        val isIdHandled: Boolean = if (reflectObject != null && isIdWithTranslation(actionViewID, "generalAddress")) {
            val addressGuidToDelete = userInfo?.getString("dto_related_guid")
            // Without a related guid, the event falls through to the base handler.
            if (addressGuidToDelete != null) {
                // Deletion goes through a new DTOAddress built from the guid alone, not through
                // the contact object.
                DTOSyncObjectUtils.deleteOrMarkAsDeleted(DTOAddress(addressGuidToDelete))
                true
            } else {
                false
            }
        } else {
            false
        }
        return if (isIdHandled || super.onClearAction(actionViewID, userInfo)) {
            true
        } else {
            false
        }
    }

    override fun onSwitchToEdit(rowId: Int) {
        switchToEditModeListener?.switchToEditMode(rowId)
    }
}

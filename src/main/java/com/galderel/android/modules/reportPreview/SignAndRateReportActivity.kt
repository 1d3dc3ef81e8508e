/*
 * Captures a signature and stores it as a new rating plus signature pair, or shows an existing
 * signature in detail mode with an optional delete action. initializeData reads launch parameters
 * from userInfo on a first start, or restores them from the saved bundle that onSaveInstanceState
 * fills with the same keys. The delete menu item is only added when detail mode and canBeDeleted
 * are both set. saveAndFinish builds the rating first so the signature can reference its id,
 * writes the drawn bitmap to disk, persists both objects and hands userInfo back to the caller.
 */
package com.galderel.android.modules.reportPreview

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOObjectRating
import com.galderel.android.entities.dto.DTOSignature
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.signatureFilePath
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.JavaUtils
import com.sap.fsm.R
import com.galderel.android.components.images.ImageProcessor.bitmapToByteArray
import com.galderel.android.entities.util.getDTOObjectRatingCreationInstance
import com.galderel.android.entities.util.getDTOSignatureCreationInstance

class SignAndRateReportActivity : SignaturePickerActivity() {

    /**
     * Holds the guid of the object to attach a rating to, or the id of an existing signature when
     * relatedObjectClass is null.
     */
    private var relatedObjectId: String? = null
    private var relatedObjectClass: Class<DTOSyncObject>? = null
    private var defObjRatingSubject: String? = null
    private var deleteMenuItem: MenuItem? = null
    /**
     * True only in detail mode for a signature that is not yet synchronized and whose deletion the
     * caller allowed.
     */
    private var canBeDeleted = false
    /**
     * Assigned either in detail mode in initializeData or in saveAndFinish; reading it before
     * either assignment throws.
     */
    private lateinit var dtoSignature: DTOSignature
    private lateinit var dtoRating: DTOObjectRating

    override fun initializeData(savedInstance: Bundle?) {
        super.initializeData(savedInstance)
        when {
            // A saved bundle always takes the second branch, even when userInfo is present; with
            // neither, nothing is set.
            userInfo != null && savedInstance == null -> {
                relatedObjectId = userInfo!!.getString("dto_related_guid")
                relatedObjectClass =
                    userInfo!!.getObjectClass("dto_related_class") as Class<DTOSyncObject>?
                cachedName = userInfo!!.getString("sales_default_init_contact_fullname")
                defObjRatingSubject = userInfo!!.getString("sales_default_objectrating_subject")
                isNameRequired = userInfo!!.getBoolean("signature_name_required")
                // Deletion is permitted unless the caller explicitly passes false.
                val isDeleteAllowed = userInfo!!.getBoolean("signature_delete_allowed", true)

                // Without a related class the id refers to an existing signature to show
                if (relatedObjectClass == null) {
                    dtoSignature = DTOSignature(relatedObjectId)
                    val signatureRef = dtoSignature.fetchObject()
                    // If nothing is fetched, the screen stays in capture mode and dtoRating stays
                    // unassigned.
                    if (signatureRef != null) {
                        // The signature's related object must be a DTOObjectRating; the cast
                        // throws otherwise.
                        dtoRating = signatureRef.relatedObject as DTOObjectRating
                        isDetailMode = true
                        signature = BitmapFactory.decodeFile(
                            dtoSignature.signatureFilePath
                        )
                        // Synchronized signatures are never deletable, whatever the caller flag
                        // says, e.g. unsynchronized plus allowed gives true.
                        canBeDeleted = !dtoSignature.isSynchronized && isDeleteAllowed
                        cachedName = dtoSignature.name
                    }
                }
            }

            // Reads back exactly the keys written in onSaveInstanceState.
            savedInstance != null -> {
                relatedObjectId = savedInstance.getString("dto_related_guid")
                relatedObjectClass = savedInstance.getSerializable("dto_related_class")
                        as Class<DTOSyncObject>?
                defObjRatingSubject = savedInstance.getString(
                    "sales_default_objectrating_subject"
                )
                canBeDeleted = savedInstance.getBoolean(
                    "signature_delete_allowed"
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putString("dto_related_guid", relatedObjectId)
        outState?.putSerializable("dto_related_class", relatedObjectClass)
        outState?.putString("sales_default_objectrating_subject", defObjRatingSubject)
        outState?.putBoolean("signature_delete_allowed", canBeDeleted)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return if (isDetailMode && canBeDeleted) {
            val menuItemTitle = Language.trans(R.string.General_Delete_L)
            // Group, id and order are all 0; onOptionsItemSelected matches against this stored
            // item's id.
            deleteMenuItem = menu?.add(0, 0, 0, menuItemTitle)
            deleteMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // deleteMenuItem stays null unless the delete item was added, so every other item falls
        // through to the base handler.
        return if (deleteMenuItem != null && item.itemId == deleteMenuItem!!.itemId) {
            dtoSignature.deleteRelatedObjs()
            setResult(RESULT_OK)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun initializeViews() {
        super.initializeViews()

        emailsView?.visibility = View.GONE
    }

    override fun saveAndFinish() {
        // The !! operators throw unless the screen was launched with a related guid and class.
        dtoRating = getDTOObjectRatingCreationInstance(
            relatedObjectId!!,
            relatedObjectClass!!
        )

        // A null or empty default subject leaves the subject as the creation instance set it.
        if (JavaUtils.isNotNullNorEmptyString(defObjRatingSubject)) {
            dtoRating.subject = defObjRatingSubject
        }

        // Created after the rating because it points to dtoRating.id with the DTOObjectRating
        // class, linking the pair.
        dtoSignature = getDTOSignatureCreationInstance(
            dtoRating.id,
            DTOObjectRating::class.java
        )
        // Uses the typed name when the input view exists and cachedName only when it is null.
        dtoSignature.name = nameInput?.text ?: cachedName

        val signature = fingerPaintView.getPaintedBitmap(true)
        val signatureArray = bitmapToByteArray(signature)
        IOUtilities.saveSignatureToDisk(
            signatureArray,
            dtoSignature.signature
        )

        // Leaving isSynchronized false is what later lets detail mode offer deletion.
        dtoSignature.isComplete = true
        dtoSignature.isSynchronized = false
        // With a null repository the ?. call skips the write without error.
        RepositoryProvider.getRepository()?.newOrUpdateObj(dtoSignature)

        dtoRating.rating = -1
        dtoRating.isComplete = true
        dtoRating.isSynchronized = false
        RepositoryProvider.getRepository()?.newOrUpdateObj(dtoRating)

        // The cast requires userInfo to be non-null and Parcelable; it is returned under
        // general_user_info_key.
        setResult(RESULT_OK, Intent().apply {
            putExtra("general_user_info_key", userInfo as Parcelable)
        })
        finish()
    }

}

/*
 * Lets the user draw a signature on a FingerPaintView, or only view a stored one, and returns the
 * result through finishPicker. initializeData reads the flags and the stored path from the user
 * info. initializeViews then shows either the read-only image or the paint view. The paint
 * callbacks keep hasDrawing current, which onCreateOptionsMenu uses to enable saving. Saving and
 * removing both end in returnSignature, which overwrites the two keys in the same user info and
 * closes the activity.
 */
package com.galderel.android.picker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.TemporaryStorageComponent
import com.galderel.android.components.images.ImageProcessor
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.FileUtil
import com.galderel.android.widgets.CSEditTextView
import com.galderel.android.widgets.FingerPaintView
import com.sap.fsm.R
import java.io.File

/**
 * Draws (or shows) the signature of a checklist signature element with the signer's name. The
 * signature file is given under ".value" and the name under ".description"; in "detailMode" both
 * are only shown. Saving writes the drawing to a new file and returns its path and the name under
 * the same keys; removing ("deleteAllowed") returns both empty.
 */
class ChecklistSignaturePicker : BaseFragmentActivity(), FingerPaintView.OnPaintChangedListener {

    private lateinit var userInfo: UserInfo
    private lateinit var paintView: FingerPaintView
    private lateinit var nameInput: CSEditTextView
    private lateinit var imageDetail: ImageView
    /**
     * Path returned when nothing new is drawn; the clear button sets it to null so an erased
     * signature is not returned.
     */
    private var signaturePath: String? = null
    private var readOnly = false
    private var deleteAllowed = false
    /**
     * Decides whether saving writes a new file or returns signaturePath unchanged.
     */
    private var hasDrawing = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_checklist_signature_picker)
        paintView = findViewById(R.id.mPaintView)
        nameInput = findViewById(R.id.mSignatureName)
        imageDetail = findViewById(R.id.mImageDetail)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = pickerUserInfo()
        title = userInfo.getString("general_target_activity_titile")
        readOnly = userInfo.getBoolean("detailMode", false)
        deleteAllowed = userInfo.getBoolean("deleteAllowed", false)
        signaturePath = userInfo.getString(".value")
    }

    override fun initializeViews() {
        // A missing path, a missing file or an undecodable file all give null. Read-only mode then
        // shows an empty image, and edit mode starts with a blank canvas.
        val existing: Bitmap? = signaturePath
            ?.takeIf { FileUtil.isFileExist(it) }
            ?.let { BitmapFactory.decodeFile(it) }
        nameInput.setText(userInfo.getString(".description").orEmpty())
        if (readOnly) {
            nameInput.disableEditable()
            paintView.visibility = View.GONE
            findViewById<View>(R.id.clear).visibility = View.GONE
            findViewById<View>(R.id.sign_here_label).visibility = View.GONE
            imageDetail.setImageBitmap(existing)
        } else {
            imageDetail.visibility = View.GONE
            // signaturePath is kept, so saving without drawing returns the stored file as it is.
            existing?.let { paintView.setOriginalBitmap(it) }
            paintView.setOnPaintChangedListener(this)
            findViewById<View>(R.id.clear).setOnClickListener {
                paintView.clear()
                // Both are reset so the save item turns disabled until something is drawn again.
                hasDrawing = false
                signaturePath = null
                invalidateOptionsMenu()
            }
        }
    }

    override fun onPaintChanged(cleared: Boolean) {
        hasDrawing = !cleared
        // Rebuilds the menu so the save item's enabled state follows the canvas.
        invalidateOptionsMenu()
    }

    override fun onStartedDrawing() {
        hasDrawing = true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!readOnly) {
            inflatePickerSaveMenu(menu, userInfo, false)
            // Enabled with either a new drawing or a stored file to keep; after clear with no
            // strokes it is disabled.
            menu.findItem(R.id.item_save)?.isEnabled = hasDrawing || signaturePath != null
            if (deleteAllowed) {
                // The attachment menu supplies the remove item; its edit item is hidden because
                // only removal applies here.
                menuInflater.inflate(R.menu.attachment, menu)
                menu.findItem(R.id.item_edit)?.isVisible = false
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_save -> {
                AndroidUtils.hideSoftInputFromWindow(this)
                // Without new strokes no file is written, and the stored path (or an empty string
                // when there is none) is returned with the typed name.
                if (hasDrawing) {
                    // Every save goes to a fresh temporary file, so the file given under ".value"
                    // is never overwritten.
                    val path = TemporaryStorageComponent.createTmpFile(true, "signature_", ".png")
                    ImageProcessor.writeToFile(File(path), paintView.getPaintedBitmap(true), Bitmap.CompressFormat.PNG)
                    signaturePath = path
                }
                returnSignature(signaturePath.orEmpty(), nameInput.text.orEmpty())
                return true
            }
            R.id.item_remove -> {
                // Both keys are returned as empty strings, which the caller receives as a removed
                // signature and name.
                returnSignature("", "")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun returnSignature(path: String, name: String) {
        userInfo.putInfo(".value", path)
        userInfo.putInfo(".description", name)
        finishPicker(userInfo)
    }
}

/*
 * Adds a signature step to the report preview. Tapping the signature area opens
 * ReportSignaturePicker, and the path it returns is kept in signaturePath. That path is drawn
 * below the report and carried through saved instance state. The current path goes back to the
 * picker every time it opens, so an existing signature travels with it. confirm returns the base
 * result together with that path, and every change of the path prepares the options menu again.
 */
package com.galderel.android.modules.reportPreview

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galderel.android.utilities.FileUtil
import com.sap.fsm.R

/**
 * Report preview that the customer signs before it is confirmed: tapping the signature area opens
 * the signature pad, the signature is shown below the report and its file is returned with the
 * report under "signature".
 */
class SignableReportPreviewActivity : ReportPreviewActivity() {

    /**
     * Path of the signature file from the last successful picker result or from restored state. It
     * is null until one arrives, and confirm sends it as it is, even when null.
     */
    private var signaturePath: String? = null

    override fun setContentView() {
        setContentView(R.layout.report_preview_with_signature_activity)
    }

    override val contentFrame: ViewGroup
        get() = findViewById(R.id.contentFrame)

    override fun initializeViews() {
        super.initializeViews()
        val openSignaturePad = View.OnClickListener {
            val intent = Intent(this, ReportSignaturePicker::class.java)
            intent.putExtra(SignaturePickerActivity.SIGNATURE_KEY, signaturePath)
            intent.putExtra(SignaturePickerActivity.TITLE_KEY, title?.toString())
            startActivityForResult(intent, SIGNATURE_REQUEST_CODE)
        }
        // The prompt, its logo and the signature image all open the same pad, so the user can sign
        // again by tapping a signature already shown.
        listOf(R.id.sign_here, R.id.sign_here_logo, R.id.signature).forEach {
            findViewById<View>(it).setOnClickListener(openSignaturePad)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the current signature untouched.
        if (requestCode == SIGNATURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            signaturePath = data?.getStringExtra(SignaturePickerActivity.SIGNATURE_KEY)
            val signature = findViewById<ImageView>(R.id.signature)
            val path = signaturePath
            // A path whose file does not exist counts as no signature: the image is cleared and
            // the sign-here logo comes back.
            if (path != null && FileUtil.isFileExist(path)) {
                signature.setImageBitmap(BitmapFactory.decodeFile(path))
                signature.visibility = View.VISIBLE
                findViewById<View>(R.id.sign_here_logo).visibility = View.GONE
            } else {
                signature.setImageDrawable(null)
                findViewById<View>(R.id.sign_here_logo).visibility = View.VISIBLE
            }
            // Rebuilds the options menu after the signature state has changed.
            invalidateOptionsMenu()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SIGNATURE_PATH, signaturePath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // When the restored file is gone, nothing is drawn, but the path is still kept and later
        // returned by confirm.
        signaturePath = savedInstanceState.getString(STATE_SIGNATURE_PATH)
        val path = signaturePath
        if (path != null && FileUtil.isFileExist(path)) {
            val signature = findViewById<ImageView>(R.id.signature)
            signature.setImageBitmap(BitmapFactory.decodeFile(path))
            signature.visibility = View.VISIBLE
            findViewById<View>(R.id.sign_here_logo).visibility = View.GONE
        }
        invalidateOptionsMenu()
    }

    override fun confirm() {
        // Starts from the base preview's result intent and adds the path under the picker's own
        // key, so callers read it with the same key.
        setResult(Activity.RESULT_OK, createResult().putExtra(SignaturePickerActivity.SIGNATURE_KEY, signaturePath))
        finish()
    }

    companion object {
        /**
         * Private request code, matched again in onActivityResult.
         */
        private const val SIGNATURE_REQUEST_CODE = 4712
        private const val STATE_SIGNATURE_PATH = "signaturePath"
    }
}

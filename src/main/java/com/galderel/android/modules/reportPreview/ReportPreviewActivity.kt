/*
 * Report preview. initializeData reads the path, HTML preview path, file name, e-mail and attach
 * flag from the intent. initializeViews picks one view in a fixed order: an existing HTML preview,
 * then an existing PDF, then any other existing file as the unsupported-format page, else the
 * unknown-file page. Menu items and the fragments' actions meet in executeMenuItemAction, which
 * opens, mails or confirms the file. Confirming returns the result intent built by createResult,
 * and back returns canceled. Subclasses can change the frame and what confirm does.
 */
package com.galderel.android.modules.reportPreview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EmailBuilder
import com.galderel.android.utilities.FileUtil
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import com.sap.pdf.FoxitPdfView
import java.io.File
import java.io.IOException

/**
 * Shows a generated report before it is used: a PDF in the PDF view, an HTML preview in a web
 * view, any other format as a page to open it elsewhere or send it. Sending goes by e-mail (to
 * "email_address" when given); with "extra_key_attach_allowed" the report can be confirmed, which
 * returns its path ("extra_key_file_path"), format ("type") and file name
 * ("overridden-file-name") as the result.
 */
open class ReportPreviewActivity : BaseFragmentActivity(), UnsupportedPreviewFragment.Listener {

    protected var filePath: String? = null
    /**
     * Stays PDF when the intent has no type extra, or one of another class.
     */
    protected var format: EnumAttachmentType = EnumAttachmentType.PDF
    private var htmlPreviewPath: String? = null
    private var fileName: String? = null
    private var emailAddress: String? = null
    private var attachAllowed = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.frame_layout)
    }

    /**
     * The frame the report is shown in.
     */
    protected open val contentFrame: ViewGroup
        get() = findViewById(R.id.contentFrame)

    override fun initializeData(savedInstanceState: Bundle?) {
        filePath = intent.getStringExtra(EXTRA_KEY_FILE_PATH)
        htmlPreviewPath = intent.getStringExtra(EXTRA_KEY_HTML_PREVIEW_PATH)
        fileName = intent.getStringExtra(EXTRA_KEY_FILE_NAME)
        emailAddress = intent.getStringExtra(EXTRA_KEY_EMAIL)
        attachAllowed = intent.getBooleanExtra(EXTRA_KEY_ATTACH_ALLOWED, false)
        (intent.getSerializableExtra(EXTRA_KEY_TYPE) as? EnumAttachmentType)?.let { format = it }
        // For example, with no file name and a path ending in "report.pdf", the title is
        // "report.pdf"; with neither extra the title is null.
        title = fileName ?: filePath?.let { File(it).name }
    }

    override fun initializeViews() {
        val frame = contentFrame
        val path = filePath
        when {
            // The HTML preview wins even for PDF reports, but only when its file exists.
            htmlPreviewPath.isNotNullOrEmpty() && FileUtil.isFileExist(htmlPreviewPath) -> {
                val webView = WebView(this)
                webView.loadUrl("file://$htmlPreviewPath")
                frame.addView(webView, FrameLayout.LayoutParams(MATCH, MATCH))
            }
            format == EnumAttachmentType.PDF && path != null && FileUtil.isFileExist(path) -> {
                val pdfView = FoxitPdfView(this)
                frame.addView(pdfView, FrameLayout.LayoutParams(MATCH, MATCH))
                try {
                    // Opens at page 0; a failed open is only logged, leaving the PDF view empty.
                    pdfView.open(File(path), 0, false)
                } catch (e: IOException) {
                    AnalyticsLogger.logError(TAG, "Failed to open report", e)
                }
            }
            // An existing file of another format gets the unsupported-format page, which is told
            // whether confirming is allowed. A missing file gets the unknown page.
            path != null && FileUtil.isFileExist(path) -> showFragment(UnsupportedPreviewFragment.newInstance(attachAllowed))
            else -> showFragment(UnknownPreviewFragment.newInstance())
        }
    }

    private fun showFragment(fragment: androidx.fragment.app.Fragment) {
        // Only an empty frame gets a fragment, so a recreated activity does not stack a second
        // one.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.contentFrame, fragment).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.attachment_viewing_menu, menu)
        if (attachAllowed) {
            // Adds the confirm item from the create screen menu and hides its not-save item.
            menuInflater.inflate(R.menu.create_screen_menu, menu)
            menu.findItem(R.id.item_not_save)?.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.attachment_open -> executeMenuItemAction(ACTION_OPEN)
            R.id.attachment_send_email -> executeMenuItemAction(ACTION_EMAIL)
            R.id.item_save -> executeMenuItemAction(ACTION_CONTINUE)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun executeMenuItemAction(item: Int) {
        // Without a file path, every action is skipped.
        val path = filePath ?: return
        when (item) {
            ACTION_OPEN -> AndroidUtils.openAttachmentWithAnExternalApplication(this, path, format)
            // The subject is the given file name, else the file's own name; the recipient may be
            // null.
            ACTION_EMAIL -> EmailBuilder()
                .setRecipients(emailAddress)
                .setSubject(fileName ?: File(path).name)
                .addAttachments(this, File(path))
                .send(this)
            ACTION_CONTINUE -> confirm()
        }
    }

    /**
     * Returns the report to the caller.
     */
    protected open fun confirm() {
        // The result is set first, then the activity finishes, so the caller receives RESULT_OK
        // with the file data.
        setResult(Activity.RESULT_OK, createResult())
        finish()
    }

    protected fun createResult(): Intent = Intent().apply {
        putExtra(EXTRA_KEY_FILE_PATH, filePath)
        // The format travels as a Serializable, read back the same way as the incoming
        // EnumAttachmentType extra.
        putExtra(EXTRA_KEY_TYPE, format)
        putExtra(EXTRA_KEY_FILE_NAME, fileName)
    }

    override fun onBackPressed() {
        // Back always answers RESULT_CANCELED before the base class handles it.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "ReportPreviewActivity"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        /**
         * Action codes shared by onOptionsItemSelected and executeMenuItemAction.
         */
        private const val ACTION_OPEN = 1
        private const val ACTION_EMAIL = 2
        private const val ACTION_CONTINUE = 3

        const val EXTRA_KEY_FILE_PATH = "extra_key_file_path"
        const val EXTRA_KEY_ATTACH_ALLOWED = "extra_key_attach_allowed"
        const val EXTRA_KEY_TYPE = "type"
        const val EXTRA_KEY_HTML_PREVIEW_PATH = "html_file_path"
        const val EXTRA_KEY_FILE_NAME = "overridden-file-name"
        const val EXTRA_KEY_EMAIL = "email_address"
        const val EXTRA_KEY_FULL_NAME = "full_name"
    }
}

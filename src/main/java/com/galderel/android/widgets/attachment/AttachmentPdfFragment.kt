/*
 * Shows a cached PDF attachment in an IPdfView and writes edits back to the repository.
 * onCreateView inflates the layout and keeps the view. onActivityCreated then adds a global layout
 * listener that passes keyboard visibility and height to the view, and opens the file, using the
 * saved-state copy after recreation. Each edit notification replaces a shared coroutine scope and
 * saves the attachment on a background dispatcher. Teardown removes the listener once, tracked by
 * a flag, cancels that scope and clears the attachment directory.
 */
package com.galderel.android.widgets.attachment

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.analytics.PerformanceTracker
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.permission.Permission
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.FileUtil
import com.sap.components.KeyboardDisplayDetector
import com.sap.fsm.R
import com.sap.pdf.IPdfView
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AttachmentPdfFragment : BaseAttachmentFragment() {
    /**
     * Set in onCreateView; onActivityCreated and the layout listener skip their work while it is
     * null.
     */
    private var attachmentPdfView: IPdfView? = null
    /**
     * Replaced on every save so only the newest save job stays active; onDestroy cancels it.
     */
    private var uiScope: CoroutineScope = ScopeProvider.newScope()

    private var keyboardDisplayDetector: KeyboardDisplayDetector? = null
    /**
     * Prevents adding the layout listener twice and removing it in both onDestroyView and
     * onDestroy.
     */
    private var keyboardListenersAttached = false

    /**
     * Handles setting keyboard values on attachmentPdfView when a keyboard is shown
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Copied to locals so the null checks smart-cast; activity is null once the fragment is
        // detached.
        val keyboardDisplayDetector = keyboardDisplayDetector
        val activity = activity
        if (keyboardDisplayDetector == null || activity == null || attachmentPdfView == null) {
            return@OnGlobalLayoutListener
        }

        // Runs on every global layout pass, so the view gets the current values even when nothing
        // changed.
        attachmentPdfView!!.onKeyboardVisibilityChanged(
            keyboardDisplayDetector.isKeyboardShowing(activity.window),
            keyboardDisplayDetector.getKeyboardHeight(activity.window)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so view is normally non-null here and the listener can be
        // registered.
        attachKeyboardListeners()

        // A fresh fragment uses the base class attachment; after recreation the copy written in
        // onSaveInstanceState is read back under the shared key.
        val attachment: DTOAttachment? = if (savedInstanceState == null) {
            attachment
        } else {
            // API 33 offers the typed getParcelable; older releases use the deprecated untyped
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable(
                    ATTACHMENT_FRAGMENT_KEY,
                    DTOAttachment::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable(ATTACHMENT_FRAGMENT_KEY)
            }
        }

        if (attachment != null) {
            try {
                attachmentPdfView?.apply {
                    // The third argument is the result of the attachment update-permission check
                    // for the current user.
                    open(
                        File(attachment.fetchAttachmentCachedFilePath()),
                        0,
                        GalderelApplication.getPermissions()
                            .hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.ATTACHMENT)
                    )
                    // Bound to the view lifecycle, so edits stop triggering saves once the view is
                    // destroyed.
                    editionCallback.observe(viewLifecycleOwner) { updateAttachment() }
                    PerformanceTracker.log("performance-test-fsmcpb-143888")
                }
            } catch (e: IOException) {
                // Only IOException is caught; the fragment stays shown with the view left
                // unopened.
                AnalyticsLogger.logError(TAG, "Failed to open attachment", e)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_attachment_pdf, container, false)
        attachmentPdfView = root.findViewById<View>(R.id.mAttachmentPdf) as IPdfView
        return root
    }

    private fun updateAttachment() {
        // Cancelling first drops a save still running from an earlier edit before the new one
        // starts.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope()
        uiScope.launch(DispatcherProvider.default) {
            // Marks the record unsynchronized, complete and not deleted, and points fileContent at
            // the cached file before writing; if no repository is returned the write is skipped.
            attachment!!.apply {
                isSynchronized = false
                isComplete = true
                isDeleted = false
                fileContent = fetchAttachmentCachedFilePath()
                RepositoryProvider.getRepository()?.newOrUpdateObj(this)
            }
        }
    }

    override fun onDestroyView() {
        // Removed here while view still exists; by onDestroy view may already be null.
        if (keyboardListenersAttached) {
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(
                keyboardLayoutListener
            )
            keyboardListenersAttached = false
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ScopeProvider.cancel(uiScope)
        // Deletes the files under the attachment directory when the fragment is destroyed.
        FileUtil.deleteSubFiles(FileUtil.createAttachmentNameDir())
        if (keyboardListenersAttached) {
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(
                keyboardLayoutListener
            )
            keyboardListenersAttached = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Updates the detector's orientation before super runs, so its later readings use the new
        // orientation.
        keyboardDisplayDetector?.currentOrientation = newConfig.orientation
        super.onConfigurationChanged(newConfig)
    }

    private fun attachKeyboardListeners() {
        if (!keyboardListenersAttached) {
            keyboardDisplayDetector = KeyboardDisplayDetector.newInstance(
                resources.configuration,
                activity!!.window
            )

            view?.viewTreeObserver?.let {
                it.addOnGlobalLayoutListener(keyboardLayoutListener)
                keyboardListenersAttached = true
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onActivityCreated when the fragment is recreated.
        outState.putParcelable(ATTACHMENT_FRAGMENT_KEY, attachment)
    }
}

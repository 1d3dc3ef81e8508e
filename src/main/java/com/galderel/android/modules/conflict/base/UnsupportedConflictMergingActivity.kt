/*
 * Resolves a sync conflict by letting the user keep one whole version. The DataModificationError
 * comes from the intent. The header shows the object's conflict title and the unsupported-update
 * message. Each button passes a copy of one version to keepVersion, which records it as the local
 * copy and marks the error merged before returning it.
 */
package com.galderel.android.modules.conflict.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.LinearLayout
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.modules.conflict.resolution.UNSUPPORTED_CONFLICT_MERGING_OBJECT
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

/**
 * For a conflict of an object that has no field-by-field merge: the user keeps either the cloud
 * or the device version as a whole. The chosen version is returned as the merged error under
 * "error".
 */
class UnsupportedConflictMergingActivity : BaseFragmentActivity() {

    /**
     * Set in initializeData from the intent extra; the !! throws there if the caller left the
     * extra out.
     */
    private lateinit var dataError: DataModificationError

    /**
     * Sync and the navigation drawer are off while the user decides.
     */
    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_error_merge)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        dataError = intent.getParcelableExtra(UNSUPPORTED_CONFLICT_MERGING_OBJECT)!!
    }

    override fun initializeViews() {
        title = Language.trans(R.string.General_Conflicts_L)
        val header = findViewById<LinearLayout>(R.id.header)
        header.addView(CustomFontTextView(this).apply {
            // Without a local object or description, this header line stays empty.
            text = dataError.localObject?.pickSyncConflictDescription()?.title
        })
        header.addView(CustomFontTextView(this).apply {
            text = Language.trans(R.string.General_DataModificationError_UNSUPPORTED_UPDATE_MODIFICATION_ERROR)
        })
        findViewById<Button>(R.id.cloud_button).setOnClickListener {
            keepVersion(dataError.cloudObject?.let { JavaUtils.copy(it) })
        }
        findViewById<Button>(R.id.device_button).setOnClickListener {
            // The kept device version is flagged as not synchronized; the cloud version is
            // returned with its flags as they came.
            keepVersion(dataError.localObject?.let { JavaUtils.copy(it) }?.apply { isSynchronized = false })
        }
    }

    private fun keepVersion(version: com.galderel.android.entities.dto.DTOSyncObject?) {
        // A side without an object does nothing: no result is set and the screen stays open.
        if (version == null) {
            return
        }
        dataError.copyOfLocalObject = version
        dataError.isMerged = true
        setResult(Activity.RESULT_OK, Intent().putExtra("error", dataError as Parcelable))
        finish()
    }
}

/*
 * Hosts the attachment sync list pages. It opens on page index 1 and uses a close icon as the up
 * indicator. Going back sets RESULT_OK before leaving, and finish plays the attachment details
 * exit animation.
 */
package com.galderel.android.modules.syncattachment

import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.modules.BaseModuleContainer
import com.sap.fsm.R

private const val DOWNLOAD_PAGE_INDEX: Int = 1

class SyncAttachmentContainer : BaseModuleContainer() {
    /**
     * setResult is called before super.onBackPressed, so the OK result is already in place when
     * the activity finishes.
     */
    override fun onBackPressed() {
        val result = RESULT_OK
        setResult(result)
        super.onBackPressed()
    }

    override fun getInitialPageNumberToDisplay(): Int {
        return DOWNLOAD_PAGE_INDEX
    }

    protected override fun initializeViews() {
        super.initializeViews()
        val ab = supportActionBar
        ab?.setHomeAsUpIndicator(R.drawable.close)
    }

    override fun getDTOClass(): Class<DTOAttachment> {
        return DTOAttachment::class.java
    }

    override fun isSyncButtonVisible(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.attachment_details_in, R.anim.attachment_details_out
        )
    }
}

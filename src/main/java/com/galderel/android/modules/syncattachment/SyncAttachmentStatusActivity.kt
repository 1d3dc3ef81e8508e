/*
 * Hosts the attachment sync status list opened by navigateToSyncAttachmentScreen, with the sync
 * button hidden and a close icon as the up indicator. finish adds the exit animation that pairs
 * with the enter animation set when the screen was opened.
 */
package com.galderel.android.modules.syncattachment

import android.content.Intent
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.home.SyncActivity
import com.galderel.android.modules.BaseModuleContainer
import com.sap.fsm.R

class SyncAttachmentStatusActivity : BaseModuleContainer() {
    override fun isSyncButtonVisible(): Boolean {
        return false
    }

    override fun getDTOClass(): Class<DTOAttachment> {
        return DTOAttachment::class.java
    }

    protected override fun initializeViews() {
        super.initializeViews()
        val ab = supportActionBar
        ab?.setHomeAsUpIndicator(R.drawable.close)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the sync attachment screen
        if (requestCode == SyncActivity.SYNC_CODE && data != null) {
            setResult(RESULT_OK, data)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.attachment_overview_out)
    }
}

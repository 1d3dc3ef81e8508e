/*
 * When a persistent logbook stream finishes reading, runs cleanUpLogbook first and then posts
 * LogbookAfterSyncUpdate, so subscribers only see the update after the cleanup call returns.
 */
package com.galderel.android.components.logbook.sync

import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.util.cleanUpLogbook
import com.galderel.android.modules.logbook.LogbookAfterSyncUpdate
import com.galderel.android.sync.persistent.PersistentStreamProcessor
import com.galderel.android.utilities.EventBusUtils

class LogbookStreamProcessor : PersistentStreamProcessor<DTOLogbook>() {
    override fun onFinishRead() {
        cleanUpLogbook()
        EventBusUtils.post(LogbookAfterSyncUpdate())
    }
}

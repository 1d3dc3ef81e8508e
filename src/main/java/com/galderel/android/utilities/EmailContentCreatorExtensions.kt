/*
 * Appends a block of cloud communication logs to a buffer: a heading, then each CloudLogEvent's
 * toString ordered by timestamp, each followed by a <br/> tag and the block closed by another.
 */
package com.galderel.android.utilities

import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.CloudLogEvent
import com.galderel.android.repository.RepositoryProvider

/**
 * Writes [CloudLogEvent]s to provided [contentBuffer].
 */
fun writeCloudLogs(contentBuffer: StringBuilder) {
    contentBuffer.append("Cloud Communication Logs")
    contentBuffer.append("<br/>")
    // The same "--- no logs ---" placeholder is written when the repository is not initialized and
    // when the query returns no events.
    if (RepositoryProvider.isInitialized()) {
        val result: MutableList<CloudLogEvent> = QueryFactory.queryForDto(
            CloudLogEvent::class.java,
            QueryFactory.getDtoQueryBuilder(CloudLogEvent::class.java)
                .addSelect()
                .addOrderBy("timestamp", false)
        )
        if (!result.isEmpty()) {
            for (i in 0 until result.size) {
                contentBuffer.append(result[i].toString())
                contentBuffer.append("<br/>")
            }
        } else {
            contentBuffer.append("--- no logs ---")
        }
    }
    else {
        contentBuffer.append("--- no logs ---")
    }
    contentBuffer.append("<br/>")
}

/*
 * Turns closing and workflow-step notifications into logbook entries. subscribe must run first to
 * register the singleton for the three notifications. notificationPosted then maps each one to an
 * object type and a logbook type, and it records an entry only when both are set.
 */
package com.galderel.android.entities.util

import android.os.Bundle

import com.galderel.android.database.DtoObjectType
import com.galderel.android.notification.NotificationCenter
import com.galderel.extensions.empty

object LogbookNotificationListener : NotificationCenter.Notifiable {

    fun subscribe() {
        NotificationCenter.subscribe(
            this,
            NotificationCenter.Notification.ActivityClosed,
            NotificationCenter.Notification.ChecklistClosed,
            NotificationCenter.Notification.OnWorkFlowStepUpdated
        )
    }

    override fun notificationPosted(notification: NotificationCenter.Notification?, data: Bundle) {
        // Step updates are logged against activities, the same as closed activities.
        val type = when (notification) {
            NotificationCenter.Notification.ActivityClosed -> DtoObjectType.ACTIVITY
            NotificationCenter.Notification.ChecklistClosed -> DtoObjectType.CHECKLISTINSTANCE
            NotificationCenter.Notification.OnWorkFlowStepUpdated -> DtoObjectType.ACTIVITY
            else -> null
        }

        // This is read for every notification, but it only gates step updates and is passed on as
        // the entry's step.
        val workflowStep = data.getString("BUNDLE_WORKFLOW_STEP")

        val logbookType = when (notification) {
            NotificationCenter.Notification.ActivityClosed -> LogbookType.Closed
            NotificationCenter.Notification.ChecklistClosed -> LogbookType.Closed
            // A step update is only logged when the new workflow step is known.
            NotificationCenter.Notification.OnWorkFlowStepUpdated -> if (workflowStep != null) LogbookType.Moved else null
            else -> null
        }

        if (type != null && logbookType != null) {
            // A missing id gives an empty string rather than skipping the entry.
            val id = data.getString("BUNDLE_ID", String.empty())
            addLogbookInternal(type, id, logbookType, workflowStep, null)
        }
    }

}

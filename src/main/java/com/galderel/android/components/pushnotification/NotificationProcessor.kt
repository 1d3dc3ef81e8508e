/*
 * Implements IProcessNotification: it sorts incoming push events and turns them into either a
 * logout or a system notification that opens AppStartActivity. The three is*Event checks only
 * compare strings against constants in NotificationProcessorKt, so callers decide which action to
 * run. openApplicationWithParameter drops messages that have no title. Otherwise addNotification
 * puts the JSON payload into an intent extra under PUSH_NOTIFICATION_DATA_KEY_WITH_NAMESPACE,
 * wraps it in an immutable PendingIntent, and posts it under an id from the rotating pool of
 * getPermissionNotificationId.
 */
package com.galderel.android.components.pushnotification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galderel.android.AppStartActivity
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.AndroidNotificationManager
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.translation.Language
import com.galderel.android.permission.UserCredentials
import com.galderel.extensions.getTAG
import com.sap.fsm.R
import utilities.Trace

/**
 * Class that process notification data
 */
class NotificationProcessor : IProcessNotification {

    /**
     * Object types that isOpenObjectEvent accepts; the match is exact and case-sensitive, so a
     * lowercase or null type is rejected.
     */
    private val supportedObjectTypes = setOf(
            "CHECKLISTINSTANCE",
            "ACTIVITY",
            "EQUIPMENT",
            "SERVICECALL",
            "MATERIAL",
            "MILEAGE",
            "EXPENSE",
            "TIMEEFFORT",
            "PERSONRESERVATION",
            "SALESQUOTATION",
            "PURCHASEORDER",
            "TEAM",
            "SALESORDER"
    )

    override fun isAutoLogoutEvent(event: String?): Boolean {
        return event == PUSH_NOTIFICATION_LOGOUT_EVENT
    }

    /**
     * Both conditions must hold: event ACTIVITY_CHANGED with type SERVICECALL passes, while
     * OPEN_OBJECT with a type outside supportedObjectTypes fails.
     */
    override fun isOpenObjectEvent(event: String?, type: String?): Boolean {
        return (event == ACTIVITY_ASSIGNED
                || event == ACTIVITY_CANCELLED
                || event == ACTIVITY_CHANGED
                || event == APPROVAL_DECISION_STATUS_CHANGED
                || event == OPEN_OBJECT
                ) && supportedObjectTypes.contains(type)
    }

    override fun isDisplayNotificationEvent(event: String?): Boolean {
        return event == DISPLAY_NOTIFICATION
    }

    /**
     * If the credentials already report a logged-out state, a logout push does nothing: no
     * analytics entry and no second logout.
     */
    override fun logout() {
        if (!UserCredentials.getInstance().isLogout) {
            AnalyticsLogger.logPushNotification("Logout")
            GalderelApplication.logout(null, true, Language.trans(R.string.push_notification_logout_title), false)
        }
    }

    override fun openApplicationWithParameter(json: String?, dataId: String?,
        context: Context, title: String?, body: String?) {
        // Only a null title stops processing; in that case the message is just traced as an error.
        title?.let {
            addNotification(
                context,
                PUSH_NOTIFICATION_DATA_KEY_WITH_NAMESPACE,
                json,
                dataId,
                AppStartActivity::class.java,
                it,
                body
            )
        } ?: Trace.e(getTAG(),
            "Message with empty title is received. Notification won't be processed")
    }


    private fun addNotification(
        context: Context,
        key: String,
        data: String?,
        dataId: String?,
        classType: Class<out BaseLoadingFragmentActivity>,
        title: String,
        body: String?
    ) {
        val resultIntent = Intent(context, classType)
        // The JSON payload travels as a string extra; when data is null, no extra is added.
        data?.let {
            resultIntent.putExtra(key, it)
        }
        dataId?.let {
            // Intent categories count in PendingIntent matching but extras do not. With request
            // code 0 and FLAG_UPDATE_CURRENT, intents with the same category share one
            // PendingIntent, and the latest extras replace earlier ones.
            resultIntent.addCategory(it)
        }
        // Android 12 and later require an explicit mutability flag on a PendingIntent.
        val flag: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, flag)
        val notificationBuilder = AndroidNotificationManager.createBuilder(context,
            "ActionRequired")
            .setSmallIcon(com.galderel.coresuitemobile.R.drawable.push_notification_icon)
            .setContentTitle(title)
            .setColor(ContextCompat.getColor(GalderelApplication.mContext, R.color.blue_gray_300))
            .setLargeIcon(BitmapFactory.decodeResource(GalderelApplication.mContext.resources,
                R.mipmap.ic_launcher))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // The body is optional; without it, only the title is shown.
        body?.let {
            notificationBuilder.setContentText(it)
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each call takes the next id from the pool of 100 to 200. That allows 101 distinct
        // notifications before an id is reused, and reuse replaces the older notification.
        notificationManager.notify(getPermissionNotificationId(), notificationBuilder.build())
    }
}

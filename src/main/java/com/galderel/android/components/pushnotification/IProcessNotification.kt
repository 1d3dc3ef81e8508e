package com.galderel.android.components.pushnotification

import android.content.Context

/**
 * The interface related to push notification process logic
 */
interface IProcessNotification {

    /**
     * logout galderel app
     */
    fun logout()

    /**
     * Adding notification and opening the activity
     */
    fun openApplicationWithParameter(json: String?, dataId: String?, context: Context, title: String?,
        body: String?)

    /**
     * check if processor can handle and process given event as logout event
     */
    fun isAutoLogoutEvent(event: String?): Boolean

    /**
     * check if processor can handle and process given event as open object event
     */
    fun isOpenObjectEvent(event: String?, type: String?): Boolean

    /**
     * check if processor can handle and process given notification Id as event for display message
     */
    fun isDisplayNotificationEvent(event: String?): Boolean
}

package com.sap.components.analytics

import android.app.Activity
import android.app.Application

interface IAnalyticsLogger
{
    /**
     * To be called before any other function in this interface to initialize the logger.
     */
    fun setup(context: Application)


    /**
     * Gets called whenever there's an [Activity] resumed, that is supposed to start collecting analytics data.
     *
     * @param activity The [Activity] instance that needs to get tracked.
     */
    fun start(activity: Activity)


    /**
     * To be invoked when there are no activity being tracked for analytics.
     *
     * This should make sure that no more events are recorded or tracked from now on until [start] is called again.
     */
    fun stop()


    /**
     * Get whether the logger has been setup and is ready to be used.
     *
     * @return True, either if the [setup] has already been called or not needs to be, false otherwise.
     */
    fun isInitialized(): Boolean


    /**
     * Invoke this function to execute a function only if the logger has been initialized, otherwise it will be ignored.
     *
     * @param action The function to be called if the logger is initialized.
     */
    fun executeIfEnabled(action: () -> Any)
    {
        // Runs the action on the calling thread and discards its result; nothing happens at all
        // when isInitialized() is false.
        if (isInitialized())
        {
            action()
        }
    }


    /**
     * To be used once the user has been known and fetched successfully.
     *
     * This must not be called until the user information is available.
     *
     * @param userName name of the current active user that is currently logged in
     */
    fun updateUser(userName: String)


    /**
     * Invoke this function whenever you need to log an analytics event, without need for providing parameters.
     *
     * @param eventName descriptive name to identify the event by.
     */
    fun logEvent(eventName: String)


    /**
     * Invoke this function whenever you need to log an analytics event with one parameter only.
     *
     * @param eventName name to identify the event by.
     * @param key key to identify the parameter to associate with the event.
     * @param value the value associated to the parameter to be logged.
     */
    fun logEvent(eventName: String, key: String, value: String)


    /**
     * Invoke this function whenever you need to log an analytics event.
     *
     * @param eventName name to identify the event by.
     * @param values optional parameters to associate with the eventName to be logged.
     */
    fun logEvent(eventName: String, values: Map<String, String> = emptyMap())


    /**
     * Invoke this function if at any point you feel that you need to records a complex event and
     * log/track all of it's parameters.
     */
    fun logEvent(event: AnalyticsEvent)


    /**
     * To be called when a new page should be logged, whether it's opening a menu, showing a dialog.
     *
     * Or an event that should be treated as a new view, rather than a normal event.
     */
    fun recordView(viewName: String)


    /**
     * Logs an error with a unique name to use for filtering grouped with optional details.
     *
     * @param tag descriptive name that would be used as a group to be able to filter errors. Make sure to use constants in a
     *            companion object, or in an enum. as a way to standardize this call to be able to filter logs efficiently.
     *
     * @param description a short description about the current error to add more info about the issue.
     *
     * @param exception details about the crash, like the message or the stacktrace that caused
     * the exception.
     */
    fun logError(tag: String, description: String, exception: Throwable?)
}

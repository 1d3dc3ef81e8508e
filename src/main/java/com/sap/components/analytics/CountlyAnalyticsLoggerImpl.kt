package com.sap.components.analytics

import android.app.Activity
import android.app.Application
import android.content.Context

import com.galderel.R

import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.DeviceId

/**
 * As countly uses singleton pattern
 * we don't want to use the dependency
 * directly in code
 */
internal object CountlyAnalyticsLoggerImpl : IAnalyticsLogger {

    /**
     * Looked up on each use rather than stored, so it always reads the current shared instance.
     */
    private val instance get() = Countly.sharedInstance()

    override fun isInitialized() = instance.isInitialized

    override fun logEvent(eventName: String, values: Map<String, String>) {
        executeIfEnabled {
            // Each call counts as one occurrence of the event.
            instance.recordEvent(eventName, values, DEFAULT_COUNT)
        }
    }

    override fun recordView(viewName: String) {
        executeIfEnabled {
            instance.recordView(viewName)
        }
    }

    /**
     * Must run before start, and before any logging is expected to be recorded.
     */
    override fun setup(context: Application) {
        val config = CountlyConfig()
                .setContext(context)
                .setAppKey(context.getString(R.string.countly_api_key))
                .setServerURL(context.getString(R.string.countly_server_url))
                .setIdMode(DeviceId.Type.OPEN_UDID)
                .setViewTracking(true)
                .enableCrashReporting()
        instance.init(config)
    }

    override fun start(activity: Activity) {
        instance.onStart(activity)
    }

    override fun stop() {
        instance.onStop()
    }

    override fun updateUser(userName: String) {
        executeIfEnabled {
            // User data is only sent after save(); setUserData alone just stages it.
            Countly.userData.run {
                setUserData(mapOf(USER_DATA_NAME to userName))
                save()
            }
        }
    }

    override fun logEvent(eventName: String, key: String, value: String) {
        // Wraps the single pair so it goes through the same enabled check as the map overload.
        logEvent(eventName, mapOf(key to value))
    }

    override fun logEvent(eventName: String) {
        executeIfEnabled {
            instance.recordEvent(eventName)
        }
    }

    override fun logEvent(event: AnalyticsEvent) {
        executeIfEnabled {
            // All properties go into the event's segmentation; Countly takes no Long values there,
            // so the long properties are sent as doubles.
            val segmentation = HashMap<String, Any>()
            segmentation.putAll(event.stringProperties)
            segmentation.putAll(event.intProperties)
            event.longProperties.forEach { (key, value) -> segmentation[key] = value.toDouble() }
            instance.events().recordEvent(event.name, segmentation, DEFAULT_COUNT)
        }
    }

    override fun logError(tag: String, description: String, exception: Throwable?) {
        executeIfEnabled {
            // An exception is reported as handled, with tag and description as its segmentation;
            // without one, they are left as a breadcrumb for the next crash report.
            if (exception != null) {
                instance.crashes().recordHandledException(exception, mapOf("tag" to tag, "description" to description))
            } else {
                instance.crashes().addCrashBreadcrumb("$tag: $description")
            }
        }
    }
}

package com.galderel.android.components.analytics

import android.os.Build

import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.galderel.android.components.GalderelApplication
import com.galderel.android.utilities.TimeUtil

import java.util.concurrent.ConcurrentHashMap

private const val DURATION_KEY = "duration"
private const val PLATFORM_KEY = "platform"
private const val MODEL_KEY = "model"
private const val PLATFORM_VALUE = "android"
private const val DEFAULT_START_TIME = -1L

const val EVENT_NAME_HOME = "performance-test-fsmcpb-143803"
const val EVENT_NAME_ACTIVITY_LIST_WITH_NO_SCREEN_CONFIG_SEARCH = "performance-test-fsmcpb-143804"
const val EVENT_NAME_ACTIVITY_LIST_WITH_SCREEN_CONFIG_SEARCH = "performance-test-fsmcpb-143806"
const val EVENT_NAME_CREATE_ASSIGNMENT = "performance-test-fsmcpb-143807"
const val EVENT_NAME_CREATE_SMARTFORM = "performance-test-fsmcpb-143856"
const val EVENT_NAME_EDIT_SMARTFORM = "performance-test-fsmcpb-143857"
const val EVENT_NAME_ATTACHMENT = "performance-test-fsmcpb-143888"
const val EVENT_NAME_ASSIGNMENT_DETAILS = "performance-test-fsmcpb-143889"

/**
 * Provides a method to record and log the time spent between two events.
 * See the logger implementation to see what logging method is used.
 */
object PerformanceTracker {
    private val logger: AnalyticsLogger by lazy { AnalyticsLogger }
    /**
     * ConcurrentHashMap lets start and log calls for an event come from different threads.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()

    private val isFeatureFlagEnabled: Boolean
        get() = GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("mobile-performance-FSMCPB-143281")
    /**
     * Disables all logging from this class.
     */
    private val isEnabled: Boolean
        get() = !BuildTypeComponent.matchesBuildType(BuildType.PRODUCTION) && isFeatureFlagEnabled

    /**
     * Logs the time between the last time [startRecording] was called and the time this method
     * was called for the given event name.
     * @param eventName Name of the event, this will be used to find which start time will be used.
     */
    fun log(eventName: String) {
        if (isEnabled) {
            val startTime = startTimes[eventName] ?: DEFAULT_START_TIME
            // A missing entry and a reset entry both fall back to -1, so an event is only logged
            // after a matching startRecording.
            if (startTime > 0L) {
                val currentTime = TimeUtil.getCurrentTime()
                // For example, a start of 1000 and a current time of 1450 give a duration of 450,
                // sent as the string "450".
                val duration = currentTime - startTime
                val logValues = mapOf(
                    PLATFORM_KEY to PLATFORM_VALUE,
                    MODEL_KEY to Build.MODEL,
                    DURATION_KEY to "$duration"
                )
                logger.logEvent(eventName, logValues)
                // Resetting after logging means a second log call without a new startRecording
                // logs nothing.
                reset(eventName)
            }
        }
    }

    /**
     * @see [log]
     */
    fun startRecording(eventName: String) {
        if (isEnabled) {
            // A repeated startRecording call restarts the timer for that event name.
            reset(eventName)
            val currentTime = TimeUtil.getCurrentTime()
            startTimes[eventName] = currentTime
        }
    }

    private fun reset(eventName: String) {
        startTimes[eventName] = DEFAULT_START_TIME
    }
}

/*
 * Reports analytics calls to Dynatrace as user actions. Each logEvent overload, inside
 * executeIfEnabled, opens an action named for the event, attaches any values with reportValue and
 * closes it with leaveAction. Lifecycle and view methods do nothing, and isInitialized always
 * returns true, so callers need no setup order.
 */
package com.galderel.android.components.analytics

import android.app.Activity
import android.app.Application

import com.dynatrace.android.agent.Dynatrace
import com.sap.components.analytics.AnalyticsEvent
import com.sap.components.analytics.IAnalyticsLogger

import utilities.Trace

internal object DynatraceAnalyticsLogger : IAnalyticsLogger {
    override fun setup(context: Application) = Unit

    override fun start(activity: Activity) = Unit

    override fun stop() = Unit

    override fun recordView(viewName: String) = Unit

    override fun isInitialized() = true

    override fun logEvent(eventName: String, values: Map<String, String>) {
        executeIfEnabled {
            // Values are reported between enterAction and leaveAction so they attach to this one
            // action.
            val dynatraceAction = Dynatrace.enterAction(eventName)
            values.forEach { item ->
                dynatraceAction.reportValue(item.key, item.value)
            }
            dynatraceAction.leaveAction()
        }
    }

    override fun logEvent(eventName: String, key: String, value: String) {
        executeIfEnabled {
            val dynatraceAction = Dynatrace.enterAction(eventName)
            dynatraceAction.reportValue(key, value)
            dynatraceAction.leaveAction()
        }
    }

    override fun logEvent(event: AnalyticsEvent) {
        executeIfEnabled {
            val dynatraceAction = Dynatrace.enterAction(event.name)
            // Long, string and int property maps are reported onto the same action, in that order.
            event.longProperties.forEach {
                dynatraceAction.reportValue(it.key, it.value)
            }
            event.stringProperties.forEach {
                dynatraceAction.reportValue(it.key, it.value)
            }
            event.intProperties.forEach {
                dynatraceAction.reportValue(it.key, it.value)
            }
            dynatraceAction.leaveAction()
        }
    }

    override fun logEvent(eventName: String) {
        executeIfEnabled { Dynatrace.enterAction(eventName).leaveAction() }
    }

    override fun updateUser(userName: String) {
        // Unlike the other Dynatrace calls, this runs outside executeIfEnabled.
        Dynatrace.identifyUser(userName)
    }

    override fun logError(tag: String, description: String, exception: Throwable?) {
        // Trace.e runs outside the executeIfEnabled block, so the error is traced locally whatever
        // that block does.
        Trace.e(tag, description, exception)
        // A null exception is replaced with a new empty Exception so reportError always gets a
        // non-null Throwable.
        executeIfEnabled { Dynatrace.reportError(tag, exception ?: Exception()) }
    }
}

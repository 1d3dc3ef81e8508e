/*
 * Runs a stopwatch as a message loop on an Android Handler that reposts itself every second, using
 * the current stopwatch state as the message code. requestUpdate attaches the listener and starts
 * the loop. The break, resume and stop requests clear pending state messages and queue the new
 * state, so the listener sees the change on the next tick. unregister drops the listener and the
 * queue, which ends the loop.
 */
package com.galderel.android.modules.effort

import android.os.Handler
import android.os.Message
import androidx.annotation.IntDef
import com.galderel.android.components.analytics.AnalyticsLogger

class StopwatchStateHandler : Handler() {

    @State
    var currentState = STATE_WORK_RESUMED

    private var listener: Listener? = null

    val isOnBreak: Boolean
        get() = currentState == STATE_ON_BREAK

    val isStopped: Boolean
        get() = currentState == STATE_STOPPED

    fun requestUpdate(listener: Listener) {
        this.listener = listener
        sendEmptyMessageDelayed(currentState, 1000)
    }

    override fun handleMessage(msg: Message) {
        if (listener != null) {
            // Reposts the same state first, so ticking continues every second until another state
            // is queued or the listener is cleared.
            sendEmptyMessageDelayed(msg.what, 1000)
            // Notify about a state change only when the incoming state differs from the previous one
            if (currentState != msg.what.also { currentState = it }) {
                listener!!.onStopwatchStateChanged(currentState)
            }
            // Runs on every tick after any state-change callback. For example, a switch from 0 to
            // 1 fires onStopwatchStateChanged(1) and then onStopwatchChanged(1).
            listener!!.onStopwatchChanged(currentState)
        } else {
            // A message that arrives with no listener stops the loop instead of reposting.
            unregister()
        }
    }

    fun unregister() {
        removeMessages(listOf(STATE_WORK_RESUMED, STATE_ON_BREAK, STATE_STOPPED))
        listener = null
    }

    fun onBreakRequested() {
        // Clearing all three codes first leaves only the newly queued state pending.
        removeMessages(listOf(STATE_WORK_RESUMED, STATE_ON_BREAK, STATE_STOPPED))
        sendEmptyMessageDelayed(STATE_ON_BREAK, 1000)
    }

    fun onWorkResumed() {
        removeMessages(listOf(STATE_WORK_RESUMED, STATE_ON_BREAK, STATE_STOPPED))
        sendEmptyMessageDelayed(STATE_WORK_RESUMED, 1000)
        AnalyticsLogger.logStopwatchStarted()
    }

    fun onStopRequested() {
        removeMessages(listOf(STATE_WORK_RESUMED, STATE_ON_BREAK, STATE_STOPPED))
        sendEmptyMessageDelayed(STATE_STOPPED, 1000)
        AnalyticsLogger.logStopwatchStopped()
    }

    private fun removeMessages(toRemove: Collection<Int>) {
        for (number in toRemove) {
            removeMessages(number)
        }
    }

    interface Listener {
        fun onStopwatchStateChanged(@State newState: Int)
        fun onStopwatchChanged(@State state: Int)
    }

    @IntDef(STATE_WORK_RESUMED, STATE_ON_BREAK, STATE_STOPPED)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class State

}

/*
 * Registers state-change callbacks under event names and fans triggered events out to them. A
 * read/write lock lets triggers run concurrently while registration and removal are exclusive. A
 * callback given no events is stored under the null key and receives every event.
 */
package ly.img.android.pesdk.backend.model.state.manager

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class EventCallbackHolder {
    private val lock = ReentrantReadWriteLock()
    private val eventCallbacks = mutableMapOf<String?, MutableList<StateHandler.EventCallback>>()
    /**
     * Reverse index that removeCallback uses to find which lists hold the callback.
     */
    private val callbackEvents = mutableMapOf<StateHandler.EventCallback, Array<String>>()

    fun addCallback(callback: StateHandler.EventCallback, events: Array<String>): Any =
        lock.write {
            callbackEvents[callback] = events
            // A name repeated in events adds the callback to that list more than once, so it is
            // called once per copy.
            if (events.isNotEmpty()) {
                events.forEach {
                    eventCallbacks.getOrPut(it) {
                        mutableListOf()
                    }
                        .add(callback)
                }
            } else {
                eventCallbacks.getOrPut(null) {
                    mutableListOf()
                }
                    .add(callback)
            }
        }

    fun removeCallback(callback: StateHandler.EventCallback): Any? =
        lock.write {
            val events = callbackEvents.remove(callback)
            if (events.isNullOrEmpty()) {
                eventCallbacks[null]?.remove(callback)
            } else {
                events.forEach {
                    eventCallbacks[it]?.remove(callback)
                }
            }
        }

    fun triggerEventCall(event: String, isRevert: Boolean): Unit? =
        lock.read {
            // Catch-all callbacks run before those registered for the specific event.
            eventCallbacks[null]?.forEach {
                it.onStateChanged(event, isRevert)
            }
            eventCallbacks[event]?.forEach {
                it.onStateChanged(event, isRevert)
            }
        }
}

/*
 * Binds one observer object, held weakly, to the event accessor's callers and runs them on request
 * for synchronous, main-thread or worker-thread delivery. The accessor's init call runs once at
 * construction. Each call method looks up the event's caller before it touches the instance.
 * Time-outs go through per-callback TimeOutObject timers back into onTimeOut, which drops them
 * once the instance is gone.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.model.EventAccessorInterface
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.kotlin_extension.weak
import ly.img.android.pesdk.utils.TimeOutObject

class EventCallWrapper(
    obj: Any,
    accessorInterface: EventAccessorInterface,
    private val initStates: HashSet<String>,
    var stateHandler: StateHandler,
) : EventSetInterface, TimeOutObject.Callback<EventSetInterface.TimeOutCallback> {
    /**
     * Weak reference: once the observer is collected or releaseInstance runs, calls that have a
     * registered caller return false.
     */
    private var instance: Any? by weak(obj)
    private val syncCallers = accessorInterface.synchronyCalls
    private val mainCallers = accessorInterface.mainThreadCalls
    private val workCallers = accessorInterface.workerThreadCalls
    private val timer = HashMap<EventSetInterface.TimeOutCallback, TimeOutObject<EventSetInterface.TimeOutCallback>>()

    init {
        instance?.let {
            accessorInterface.initCall.call(this, it, false)
        }
    }

    fun releaseInstance() {
        instance = null
    }

    fun callSync(event: String, isRevert: Boolean): Boolean {
        // Returns true when no caller exists for the event, even if the instance is gone. It
        // returns false only when a caller exists but the instance has been released.
        syncCallers[event]?.let {
            (instance ?: return false).let { o ->
                it.call(this, o, isRevert)
            }
        }
        return true
    }

    fun callMain(event: String, isRevert: Boolean): Boolean {
        mainCallers[event]?.let {
            (instance ?: return false).let { o ->
                it.call(this, o, isRevert)
            }
        }
        return true
    }

    fun callWork(event: String, isRevert: Boolean): Boolean {
        workCallers[event]?.let {
            (instance ?: return false).let { o ->
                it.call(this, o, isRevert)
            }
        }
        return true
    }

    override fun hasInitCall(event: String) = initStates.contains(event)

    override fun <StateClass : StateObservable<*>> getStateModel(stateClass: Class<StateClass>): StateClass {
        return stateHandler[stateClass]
    }

    override fun setTimeOut(milliseconds: Int, rawObject: Any, callback: EventSetInterface.TimeOutCallback) {
        // One TimeOutObject per callback is created lazily and reused, so repeated calls with the
        // same callback pass the new delay to the same timer.
        timer.getOrPut(callback) {
            TimeOutObject<EventSetInterface.TimeOutCallback>()
                .setCallback(this)
        }.setTimeOut(milliseconds, callback)
    }

    override fun onTimeOut(rawCallback: EventSetInterface.TimeOutCallback) {
        val instance = instance ?: return
        rawCallback.onTimeOut(this, instance)
    }

}

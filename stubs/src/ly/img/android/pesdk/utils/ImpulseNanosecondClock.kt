// Stand-in for the img.ly SDK's playback clock (ly.img.android.pesdk.utils.ImpulseNanosecondClock),
// which is not in this tree. It counts nanoseconds while running; with a range set (max > min) the
// time wraps around inside it, as a looping preview does.
package ly.img.android.pesdk.utils

class ImpulseNanosecondClock {

    private var baseTime = 0L
    private var startedAt = 0L
    private var rangeMin = 0L
    private var rangeMax = -1L

    @Volatile
    var running = false
        private set

    val time: Long
        @Synchronized get() {
            val raw = if (running) baseTime + (System.nanoTime() - startedAt) else baseTime
            return if (rangeMax > rangeMin) rangeMin + Math.floorMod(raw - rangeMin, rangeMax - rangeMin) else raw
        }

    @Synchronized
    fun update(time: Long) {
        baseTime = time
        startedAt = System.nanoTime()
    }

    @Synchronized
    fun setRange(min: Long, max: Long) {
        rangeMin = min
        rangeMax = max
    }

    @Synchronized
    fun start(time: Long = this.time) {
        update(time)
        running = true
    }

    @Synchronized
    fun pause(time: Long = this.time) {
        baseTime = time
        running = false
    }
}

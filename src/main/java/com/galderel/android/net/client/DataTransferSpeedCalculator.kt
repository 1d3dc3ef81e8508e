/*
 * Estimates transfer speed in position units per second, recomputing only after more than a second
 * has passed or while the last speed is zero.
 */
package com.galderel.android.net.client

private const val MIN_TIME_INTERVAL = 1_000

class DataTransferSpeedCalculator {

    private var lastPosition: Long = 0
    private var lastSpeed: Long = 0
    private var lastTime: Long = System.currentTimeMillis()

    fun getSpeed(position: Long): Long {
        val nowTime = System.currentTimeMillis()
        val timeDiff = nowTime - lastTime

        if (timeDiff > MIN_TIME_INTERVAL || lastSpeed == 0L) {
            // For example, 1000 to 5000 over 2000 ms gives 1000*4000/2000 = 2000. With no elapsed
            // time, the old speed is kept.
            val speed =
                if (timeDiff > 0) 1000 * (position - lastPosition) / timeDiff else lastSpeed

            lastTime = nowTime
            lastPosition = position
            lastSpeed = speed
        }
        return lastSpeed
    }
}

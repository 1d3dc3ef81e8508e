/*
 * Runs only the last Runnable passed to attempt, once intervalInMs passes with no newer attempt.
 */
package utilities

import android.os.Handler

class Debounce(private val intervalInMs: Long) {

    /**
     * The no-argument Handler posts to the Looper of the thread that builds the Debounce.
     */
    private val handler: Handler = Handler()

    fun attempt(runnable: Runnable) {
        // Clearing all pending posts first restarts the wait, so a burst of attempts runs once.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(runnable, intervalInMs)
    }

    fun remove() {
        handler.removeCallbacksAndMessages(null)
    }
}

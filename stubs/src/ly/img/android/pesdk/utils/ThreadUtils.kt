// Stand-in for the img.ly SDK's threading helpers (ly.img.android.pesdk.utils.ThreadUtils), which
// are not in this tree.
package ly.img.android.pesdk.utils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class ThreadUtils {

    /**
     * Work that runs on a background thread; starting it again under the same [name] cancels the
     * previous run if it has not started yet.
     */
    abstract class ReplaceThreadRunnable(val name: String) : Runnable {

        operator fun invoke() {
            pending.put(name, worker.submit(this))?.cancel(false)
        }
    }

    companion object {
        private val worker: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "ImglyWorker").apply { isDaemon = true }
        }
        private val pending = ConcurrentHashMap<String, Future<*>>()
    }
}

// Stand-in for the img.ly SDK's trace helper (ly.img.android.pesdk.utils.Trace), which is not in
// this tree: the calling thread's stack as text, appended to error logs.
package ly.img.android.pesdk.utils

object Trace {

    @JvmStatic
    fun stackAll(): String =
        Thread.currentThread().stackTrace.drop(2).joinToString("\n") { "\tat $it" }
}

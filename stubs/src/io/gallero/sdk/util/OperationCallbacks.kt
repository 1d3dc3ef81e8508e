// Stand-ins for the Gallero SDK core's long-operation callbacks (io.gallero.sdk.util), which are
// not in this tree.
package io.gallero.sdk.util

interface LongOperationCancelCallback {
    val isCanceled: Boolean
}

interface ProgressCallback {
    fun onPageProcessed(pageNumber: Int, pageCount: Int)
}

// Stand-in for the Gallero SDK core's result handler interface (io.gallero.sdk.camera), which is
// not in this tree. Returns true when the result was handled.
package io.gallero.sdk.camera

interface BaseResultHandler<T, E> {
    fun handle(result: FrameHandlerResult<T, E>): Boolean
}

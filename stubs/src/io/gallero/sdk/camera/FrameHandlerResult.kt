// Stand-in for the Gallero SDK core's frame handler result type (io.gallero.sdk.camera), which is
// not in this tree: either a success value (which may be null when nothing was found) or an error.
package io.gallero.sdk.camera

sealed class FrameHandlerResult<out T, out E> {
    class Success<out T>(val value: T?) : FrameHandlerResult<T, Nothing>()

    class Failure<out E>(val error: E) : FrameHandlerResult<Nothing, E>()
}

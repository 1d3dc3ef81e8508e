/*
 * Callback that gets a result, which may be null, when work completes.
 */
package utilities

interface IOnComplete<in T> {

    fun onComplete(result: T?)
}

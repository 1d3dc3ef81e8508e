/*
 * An exception that carries an optional HTTP status code and response body along with its message
 * and, if given, a cause.
 */
package sap.fsm.mobile.shared.error

open class FSMException : Exception {
    val data: Data?

    constructor(message: String, data: Data?) : super(message) {
        this.data = data
    }

    constructor(message: String, data: Data?, cause: Throwable?) : super(message, cause) {
        this.data = data
    }

    data class Data(val statusCode: Int, val body: String?)
}

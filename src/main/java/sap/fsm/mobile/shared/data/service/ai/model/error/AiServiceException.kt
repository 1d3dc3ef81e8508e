/*
 * Wraps an AI service failure as an FSMException that carries its status code, and classifies the
 * failure by its child error codes.
 */
package sap.fsm.mobile.shared.data.service.ai.model.error

import sap.fsm.mobile.shared.error.FSMException

private const val ERROR_PRECONDITION_FAILED = "PRECONDITION_FAILED"
private const val BAD_REQUEST = "BAD_REQUEST"

class AiServiceException(
    message: String,
    statusCode: Int,
    val error: Error,
) : FSMException(message, FSMException.Data(statusCode, null)) {
    /**
     * Matches exactly and case-sensitively against any child, so an empty child list returns
     * false.
     */
    fun isPreconditionFailedException(): Boolean {
        return error.children.any { it.error == ERROR_PRECONDITION_FAILED }
    }

    fun isBadRequest(): Boolean {
        return error.children.any { it.error == BAD_REQUEST }
    }
}

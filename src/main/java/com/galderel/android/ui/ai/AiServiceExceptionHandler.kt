/*
 * Turns an error from an AI summary request into a translated message for the user. An AI service
 * error picks its message by kind: precondition failed, bad request, or anything else. An FSM
 * error is first converted to a GalderelException and handed to the inherited cloud handler, then
 * yields the default text. Every other throwable also yields the default text.
 */
package com.galderel.android.ui.ai

import android.content.Context
import com.galderel.android.GalderelException
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.net.errorhandler.CloudExceptionHandler
import com.galderel.android.sync.StreamType
import com.sap.fsm.R
import sap.fsm.mobile.shared.data.service.ai.model.error.AiServiceException
import sap.fsm.mobile.shared.error.FSMException

class AiServiceExceptionHandler : CloudExceptionHandler() {

    /**
     * Each message is translated once, on first use, and a missing translation becomes an empty
     * string.
     */
    private val defaultErrorMessage by lazy {
        Language.trans(R.string.summary_error_default) ?: ""
    }

    private val errorPreconditionFailed by lazy {
        Language.trans(R.string.equipment_summary_error_precondition_failed) ?: ""
    }

    private val errorBadRequest by lazy {
        Language.trans(R.string.equipment_summary_error_bad_request) ?: ""
    }

    fun handleException(context: Context, exception: Throwable): String {
        return when (exception) {
            is AiServiceException -> when {
                exception.isPreconditionFailedException() -> errorPreconditionFailed
                exception.isBadRequest() -> errorBadRequest
                else -> defaultErrorMessage
            }

            is FSMException -> {
                // The cloud handler is called only for its side effects, and the caller still
                // receives the default message.
                handleCloudException(exception.toGalderelException(), null, context)
                defaultErrorMessage
            }

            else -> defaultErrorMessage
        }
    }

    /**
     * Copies the response body and status code, when present, into UserInfo under sync error keys.
     * It wraps them, with this exception's own message, as a BffException error with the JSON
     * stream type.
     */
    private fun FSMException.toGalderelException(): GalderelException {
        val userInfo = UserInfo().apply {
            putInfo("sync_error_cloud_response_body", this@toGalderelException.data?.body)
            putInfo("sync_error_cloud_response_status_code", this@toGalderelException.data?.statusCode)
        }
        return GalderelException(
            GalderelException.Error.BffException,
            "Error while communicating with the AI Service",
            message,
            userInfo, StreamType.JSON
        )
    }

}

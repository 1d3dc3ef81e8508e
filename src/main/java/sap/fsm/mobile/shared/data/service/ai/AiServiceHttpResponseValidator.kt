package sap.fsm.mobile.shared.data.service.ai

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

import kotlinx.serialization.json.Json

import sap.fsm.mobile.shared.data.service.ai.model.error.AiServiceException
import sap.fsm.mobile.shared.data.service.ai.model.error.Error
import sap.fsm.mobile.shared.error.FSMException

class AiServiceHttpResponseValidator : suspend (HttpResponse) -> Unit {

    /** Json parser instance. */
    private val jsonParser by lazy { Json { ignoreUnknownKeys = true } }

    /**
     * Inspect the [HttpResponse] and throws an exception if the response is not considered successful.
     */
    override suspend fun invoke(response: HttpResponse) {
        // Any 2xx status passes untouched; only failures are read and turned into exceptions.
        if (response.status.isSuccess()) return

        val responseText = response.body<String?>()
        // A blank or missing body skips parsing and goes straight to the generic exception.
        val aiServicException = if (! responseText.isNullOrBlank()) {
            try {
                // Unknown keys are ignored, so extra fields in the error body do not make parsing
                // fail.
                val error = jsonParser.decodeFromString<Error>(responseText)
                AiServiceException(
                    message = "Request failed with status ${response.status}",
                    response.status.value,
                    error = error
                )
            } catch (ex: Exception) {
                // Not able to extract the error from the response body
                null // Just continue with the generic FSMException thrown next
            }
        } else null

        // The generic exception keeps the status code and raw body text whenever the body could
        // not be decoded as an Error.
        throw aiServicException ?: FSMException(
            message = "Request failed with status ${response.status}",
            data = FSMException.Data(response.status.value, responseText)
        )
    }
}

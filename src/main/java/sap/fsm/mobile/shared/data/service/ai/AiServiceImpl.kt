/*
 * Implements the equipment summary call as one JSON POST to the route built from the caller's base
 * URL. The request carries the authorization fields as headers and the input as its body, and the
 * response body is decoded into the summary. The suspending Ktor call is wrapped so callers get a
 * plain blocking function.
 */
package sap.fsm.mobile.shared.data.service.ai

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.runBlocking

import sap.fsm.mobile.shared.data.service.ai.model.Authorization
import sap.fsm.mobile.shared.data.service.ai.model.EquipmentSummary
import sap.fsm.mobile.shared.data.service.ai.model.input.EquipmentSummaryInput

private const val HEADER_AUTHORIZATION = "Authorization"
private const val HEADER_X_ACCOUNT_ID = "x-account-id"
private const val HEADER_X_ACCOUNT_NAME = "x-account-name"
private const val HEADER_X_CLIENT_ID = "x-client-id"
private const val HEADER_X_CLIENT_VERSION = "x-client-version"
private const val HEADER_X_COMPANY_ID = "x-company-id"
private const val HEADER_X_COMPANY_NAME = "x-company-name"

class AiServiceImpl(private val client: HttpClient) : AiService {

    override fun getEquipmentSummary(
        bffBaseUrl: String,
        authorization: Authorization,
        input: EquipmentSummaryInput
    ): EquipmentSummary {
        // runBlocking holds the calling thread until both the request and the body decoding
        // finish, so a thread that must stay responsive will stall here.
        return runBlocking {
            client.post(Routes.getEquipmentSummaryUrl(bffBaseUrl)) {
                setAuthorizationHeaders(authorization)
                contentType(ContentType.Application.Json)
                setBody(input)
            }.body()
        }
    }

    private fun HttpRequestBuilder.setAuthorizationHeaders(authorization: Authorization) {
        headers {
            append(HEADER_X_ACCOUNT_ID, authorization.accountId)
            append(HEADER_X_ACCOUNT_NAME, authorization.accountName)
            append(HEADER_X_COMPANY_ID, authorization.companyId)
            append(HEADER_X_COMPANY_NAME, authorization.companyName)
            append(HEADER_X_CLIENT_ID, authorization.clientId)
            append(HEADER_X_CLIENT_VERSION, authorization.clientVersion)
            // The token goes out as a Bearer credential, while the other identity fields pass
            // through unchanged as custom headers.
            append(HEADER_AUTHORIZATION, "Bearer ${authorization.token}")
        }
    }
}

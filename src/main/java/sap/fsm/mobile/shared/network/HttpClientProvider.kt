/*
 * Builds the shared Ktor HTTP client. The certificate pins for each wildcard backend host go to
 * newHttpClient, which creates an OkHttp-backed client. getClient then adds redirect following,
 * lenient JSON content negotiation and a caller-supplied response validator on top. Each getClient
 * call produces a new client from the same pin map.
 */
package sap.fsm.mobile.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

const val HOST_CHINA_WITH_ASTRIX = "*.cn-backend.example"
const val HOST_DEV_WITH_ASTRIX = "*.dev-backend.example"
const val HOST_PRODUCTION_WITH_ASTRIX = "*.backend.example"

private const val PIN_SHA256_CHINA = "sha256/I84/pMtWvBc/QPtqAEY0TYPgIhf9Utb+zJ4P9P5FJqw="
private const val PIN_SHA256_CHINA_BACKUP = "sha256/7aS5bJFVtOQQRuzA5JGrGwPv+cDtb3Bfizj72KKfpmc="
private const val PIN_SHA256_DEV = "sha256/cQC3qxZ9lOeLp0DXA939+E7+Owtz9PuELJcvpc0Xix4="
private const val PIN_SHA256_DEV_BACKUP = "sha256/qjOCu+0bCtV8UlBQRidatWlgX6dvDgknPCtvmkXNhkE="
private const val PIN_SHA256_DEV_OLD = "sha256//hE0LyziMBb5co26mjP31dIrGWqr+MuABLp3mVM0Hts="
private const val PIN_SHA256_PRODUCTION = "sha256/IfbHVHCoTj3T6kg7NTCD9/eZcdtKjVIxb9WvDCJWh1M="
private const val PIN_SHA256_PRODUCTION_BACKUP = "sha256/fopnQBI2NkOuTFR02+QgxNYZsmIX5aDAqTsAwvRwX/Q="
private const val PIN_SHA256_PRODUCTION_OLD = "sha256/v8o90UcSe1hDHzkDV+FT0Yhv4XrJmjD8xktCZLFVa0E="
private const val PIN_SHA256_PRODUCTION_OLD_BACKUP = "sha256/VD+9GxEiEtgkTmv4gWerk4RVVWeuooA9Lnbc5yqmuCY="

private const val SAP_DEV_DOMAIN = "dev-backend.example"
private const val SAP_PROD_CH_DOMAIN = "cn-backend.example"
private const val SAP_PROD_DOMAIN = "backend.example"

object HttpClientProvider {

    /**
     * Maps each wildcard host pattern to the pins OkHttp accepts for it. A connection to a
     * matching host passes if any certificate in the server's chain matches any listed pin, so old
     * and backup entries let several keys pass. The China host also accepts the production pins.
     */
    private val certificatePins = mapOf(
        // DEV
        HOST_DEV_WITH_ASTRIX to listOf(
            PIN_SHA256_DEV_OLD,
            PIN_SHA256_DEV,
            PIN_SHA256_DEV_BACKUP
        ),
        // PROD
        HOST_PRODUCTION_WITH_ASTRIX to listOf(
            PIN_SHA256_PRODUCTION_OLD,
            PIN_SHA256_PRODUCTION_OLD_BACKUP,
            PIN_SHA256_PRODUCTION,
            PIN_SHA256_PRODUCTION_BACKUP
        ),
        // CHINA
        HOST_CHINA_WITH_ASTRIX to listOf(
            PIN_SHA256_CHINA,
            PIN_SHA256_CHINA_BACKUP,
            PIN_SHA256_PRODUCTION,
            PIN_SHA256_PRODUCTION_BACKUP
        )
    )

    /**
     * config returns a derived client carrying the pinned engine plus these settings.
     * responseValidator runs on each response, and an exception it throws fails that call.
     */
    fun getClient(responseValidator: suspend (HttpResponse) -> Unit): HttpClient =
        newHttpClient(certificatePins).config {
            followRedirects = true
            install(ContentNegotiation) {
                Json {
                    // Lets response bodies contain fields that the target classes lack without
                    // failing deserialization.
                    ignoreUnknownKeys = true
                }.also { json(it) }
            }
            HttpResponseValidator {
                validateResponse { response: HttpResponse ->
                    responseValidator(response)
                }
            }
        }

}

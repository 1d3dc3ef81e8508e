package sap.fsm.mobile.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.CertificatePinner

/**
 * Creates an OkHttp-engine Ktor client whose certificate pinner requires, for each host pattern
 * key, one of the listed pins. An empty map yields a pinner with no entries, so no host is pinned.
 */
fun newHttpClient(certificatePins: Map<String, List<String>>): HttpClient {
    return HttpClient(OkHttp) {
        engine {
            config {
                val pinnerBuilder = CertificatePinner.Builder()
                certificatePins.forEach { (pinKey, pins) ->
                    pinnerBuilder.add(pinKey, *pins.toTypedArray())
                }
                certificatePinner(pinnerBuilder.build())
            }
        }
    }
}

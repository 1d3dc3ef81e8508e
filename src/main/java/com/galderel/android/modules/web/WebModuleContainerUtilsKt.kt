@file:JvmName("WebModuleContainerUtilsKt")

package com.galderel.android.modules.web

import android.webkit.WebView
import com.galderel.android.components.GalderelApplication
import com.galderel.android.utilities.permissions.PermissionsListener
import org.json.JSONObject
import java.net.URL

fun WebModuleContainer.requestPermissionsForWebView(permissions: Array<String>, callback: PermissionsCallback) {
    // The permission request is made on the UI thread, so callers may invoke this from any thread.
    this.runOnUiThread {
        this.requestPermission(object : PermissionsListener() {
            override fun getNeededPermissions(): Array<String> = permissions


            override fun onPermissionsGranted(requestCode: Int, grantedPermissions: MutableList<String>) {
                super.onPermissionsGranted(requestCode, grantedPermissions)
                callback.onResult(true)
            }


            override fun onPermissionsDenied(requestCode: Int, deniedPermissions: MutableList<String>) {
                super.onPermissionsDenied(requestCode, deniedPermissions)
                callback.onResult(false)
            }
        })
    }
}

val isCORSSupportEnabled: Boolean
    get() =
        GalderelApplication.getFeatureFlagProvider()
            .isFeatureEnabled("android-webview-cors-support-cpb-147700", false)

fun WebView.openUrlWithCORSSupport(url: String) {
    openUrlWithCORSSupport(url, null, null)
}

fun WebView.openUrlWithCORSSupport(url: String, postBody: String? = null) {
    openUrlWithCORSSupport(url, null, postBody)
}

/**
 * Both single-argument overloads route to the private three-argument version, which takes either
 * headers or a body but never both from these entry points.
 */
fun WebView.openUrlWithCORSSupport(url: String, extraHeaders: Map<String, String>? = null) {
    openUrlWithCORSSupport(url, extraHeaders, null)
}

/**
 * Opens the given [url] in this WebView with an optional [postBody] for a POST request.
 * - If a [postBody] is provided, the request will be sent with POST method, otherwise it will be a GET request.
 * - [extraHeaders] allow extra headers to be provided to the request.
 * - The WebView content is replaced with the content received from the request.
 */
@Suppress("SameParameterValue")
private fun WebView.openUrlWithCORSSupport(url: String, extraHeaders: Map<String, String>? = null, postBody: String? = null) {
    // A non-null body, even an empty string, makes the request a POST.
    val isPostRequest = postBody != null

    val heads = HashMap<String, String>()
    if (extraHeaders != null) {
        heads.putAll(extraHeaders)
    }
    // Keys and values are JSON-quoted so quotes or backslashes in them cannot break the generated
    // script.
    val headersFormatted = heads.entries.map { "${JSONObject.quote(it.key)}: ${JSONObject.quote(it.value)}" }.joinToString(", ")
    val method = if (isPostRequest) "POST" else "GET"
    val options = StringBuilder().apply {
        append("""method: '$method'""")
        append(""", headers: { $headersFormatted }""")
        // Only add the body for POST requests
        if (isPostRequest) {
            // The body is inserted into the script as-is inside JSON.stringify, so it must already
            // be a valid JavaScript expression.
            append(""", body: new TextEncoder().encode(JSON.stringify($postBody))""")
        }
        // Credentials are included so the fetch sends the WebView's cookies for the target origin.
        append(""", redirect: 'follow'""") // Automatically follow redirects
            .append(""", credentials: 'include'""") // Include cookies in the request
    }.toString()

    // Quoting turns the URL into a string literal that the script can use safely.
    val quotedUrl = JSONObject.quote(url)

    // This simple html doc will use a fetch to execute the given URL, enabling CORS in the WebView.
    val html = """
        <html>
        <body>
            <script>
                fetch($quotedUrl, {
                    $options
                })
                .then(response => response.text())
                .then(data => {
                    // Replace the entire content with what we get from the request.
                    document.open();
                    document.write(data);
                    document.close();
                })
                .catch(error => {
                    document.body.innerHTML = '<p>Error: ' + error + '</p>';
                });
            </script>
        </body>
        </html>
    """

    // Generate the base URL for the full URL we're opening.
    val baseUrl = getBaseUrl(url)

    // Load the data with the base URL.
    this.loadDataWithBaseURL(
        baseUrl,
        html, "text/html", "UTF-8", null
    )
}

private fun getBaseUrl(fullUrl: String): String {
    val url = URL(fullUrl)

    // Extract the scheme (protocol).
    val protocol = url.protocol

    // Extract the host (domain).
    val domain = url.host

    // Extract the port if present.
    val port = url.port

    // Construct the base URL with or without the port.
    return if (port == -1) {
        "$protocol://$domain"
    } else {
        "$protocol://$domain:$port"
    }
}

/*
 * Opens Waze for a place, either to show it or to start navigation, by building a /ul path that is
 * appended to the Waze site. Valid coordinates are preferred, and otherwise the address becomes a
 * search query. Navigation adds navigate=yes. showMap launches its view intent even when the path
 * is empty, while showNavigation hands off to showNavigationActivity only when a path was built.
 */
package com.galderel.android.components.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galderel.android.entities.util.isLocationValid
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import java.math.BigDecimal
import java.net.URLEncoder
import java.util.Locale

private const val WAZE_URL = "https://waze.com"

class WazeActionComponent : IMapActionComponent {
    override fun showMap(
        activity: Activity?, latitude: BigDecimal?, longitude: BigDecimal?,
        address: String?
    ) {
        val uri =
            Uri.parse(WAZE_URL + createLocationUrl(latitude, longitude, address, false))
        activity?.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun showNavigation(
        context: Context, latitude: BigDecimal?, longitude: BigDecimal?,
        address: String?
    ) {
        val uri = createLocationUrl(latitude, longitude, address, true)
        if (uri.isNotNullOrEmpty())
            showNavigationActivity(context, WAZE_URL, uri)
    }

    private fun createLocationUrl(
        latitude: BigDecimal?, longitude: BigDecimal?,
        address: String?, isNavigation: Boolean
    ): String {
        val stringBuilder = StringBuilder()

        if (isLocationValid(latitude, longitude)) {
            // Locale.ENGLISH keeps a dot as the decimal separator; for example 52.5 and 13.4 give
            // "52.500000,13.400000", which is encoded to 52.500000%2C13.400000.
            val uri =
                String.format(Locale.ENGLISH, "%1\$f,%2\$f", latitude!!.toDouble(), longitude!!.toDouble())
            val parameter = URLEncoder.encode(uri, "UTF-8")
            stringBuilder.append("/ul?ll=$parameter")
        } else if (address.isNotNullOrEmpty()) {
            // The address is URL encoded before it is appended.
            stringBuilder.append("/ul?q=${URLEncoder.encode(address, "UTF-8")}")
        }

        // The flag is appended only after a query, so the result stays empty when there is neither
        // a location nor an address, and showNavigation then skips launching.
        if (isNavigation && stringBuilder.isNotNullNorBlank()) {
            stringBuilder.append("&navigate=yes")
        }

        return stringBuilder.toString()
    }
}

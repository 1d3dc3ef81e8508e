/*
 * Turns a coordinate pair or an address into AMap web URIs. showMap builds a marker URI and opens
 * it through the given activity. showNavigation builds a "to=" destination and passes it with the
 * navigation base URL to showNavigationActivity.
 */
package com.galderel.android.components.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galderel.extensions.isNotNullOrEmpty
import java.math.BigDecimal
import java.util.Locale

private const val AMAP_URL = "https://uri.amap.com/"

class AutonaviActionComponent : IMapActionComponent {
    override fun showMap(activity: Activity?, latitude: BigDecimal?, longitude: BigDecimal?, address: String?) {
        if (latitude != null && longitude != null) {
            // The name parameter is added only when an address is given, URL-encoded; a null
            // address adds nothing.
            val location = address?.let { "&name=${Uri.encode(it)}" }.orEmpty()
            // AMap expects longitude first, so latitude 52.5 and longitude 13.4 give
            // position=13.4,52.5.
            val geoUri = "${AMAP_URL}marker?position=${longitude.toDouble()},${latitude.toDouble()}$location"
            activity?.let {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)))
            }
        }
    }

    override fun showNavigation(context: Context, latitude: BigDecimal?, longitude: BigDecimal?, address: String?) {
        val attributes = when {
            // A pair where both values are zero counts as no location, so 0,0 falls through to the
            // address branch.
            latitude != null && longitude != null && (latitude.signum() != 0 || longitude.signum() != 0) ->
                String.format(Locale.ENGLISH, "to=${longitude.toDouble()},${latitude.toDouble()}")
            // The address is URL-encoded before it is appended; null attributes still open the
            // navigation screen without a destination.
            address.isNotNullOrEmpty() -> "to=${Uri.encode(address)}"
            else -> null
        }
        showNavigationActivity(context, "${AMAP_URL}navigation?", attributes)
    }
}

/*
 * Opens locations in Google Maps. showMap launches a web maps query that can hold an address and
 * coordinates. showNavigation launches the google.navigation scheme through
 * showNavigationActivity, but only when it has a destination.
 */
package com.galderel.android.components.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galderel.android.entities.util.isLocationValid
import com.galderel.extensions.isNotNullOrEmpty
import java.math.BigDecimal
import java.util.Locale

class GoogleActionComponent : IMapActionComponent {
    override fun showMap(activity: Activity?, latitude: BigDecimal?, longitude: BigDecimal?, address: String?) {
        val locationBuilder = StringBuilder().apply {
            append("http://maps.google.com/maps?q=")
            if (address.isNotNullOrEmpty()) {
                append(Uri.encode(address))
            }
            if (longitude != null && latitude != null) {
                append("@${latitude.toDouble()},${longitude.toDouble()}")
            }
        }
        val geoUri = Uri.parse(locationBuilder.toString())
        activity?.let {
            it.startActivity(Intent(Intent.ACTION_VIEW, geoUri))
        }
    }

    override fun showNavigation(context: Context, latitude: BigDecimal?, longitude: BigDecimal?, address: String?) {
        val attributes = when {
            isLocationValid(latitude, longitude) -> {
                // %f prints six decimals, and the English locale keeps a dot separator, so 48.1
                // and 11.5 become "48.100000, 11.500000".
                String.format(
                    /*locale =*/ Locale.ENGLISH,
                    /*format =*/ "%1\$f, %2\$f",
                    latitude!!.toDouble(),
                    longitude!!.toDouble()
                )
            }
            address.isNotNullOrEmpty() -> Uri.encode(address)
            else -> null
        }

        // Without a valid location or an address, no navigation is started at all.
        if (attributes.isNotNullOrEmpty()) {
            showNavigationActivity(context, "google.navigation:q=", attributes)
        }
    }
}

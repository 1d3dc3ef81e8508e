package com.galderel.android.components.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.dialogs.DialogTool
import com.sap.fsm.R
import java.math.BigDecimal

interface IMapActionComponent {

    /**
     * Displays the map according to the provider.
     */
    fun showMap(activity: Activity?, latitude: BigDecimal?, longitude: BigDecimal?, address: String?)

    /**
     * Shows the navigation UI according to the provider.
     */
    fun showNavigation(context: Context, latitude: BigDecimal?, longitude: BigDecimal?, address: String?)

    /**
     * Opens the navigation for the given address using the given base URL.
     */
    fun showNavigationActivity(context: Context, navigationBaseUrl: String, address: String?) {
        // Address is appended to the base URL as given; callers pass it already encoded, since
        // some pass a whole path and query (Waze) or a key=value pair (Autonavi).
        address?.let {
            val gmmIntentUri = Uri.parse(navigationBaseUrl + address)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            // Checks for a handling activity first, since startActivity with none would throw.
            if (AndroidUtils.hasActivityToStartIntent(context, mapIntent)) {
                context.startActivity(mapIntent)
            } else {
                showErrorCantStartNavigation(context)
            }
        } ?: showErrorNoAddressAvailable(context)
    }

    fun showErrorCantStartNavigation(context: Context) {
        DialogTool.showNonModalMessage(context, R.string.navigation_error_no_application)
    }

    fun showErrorNoAddressAvailable(context: Context) {
        DialogTool.showNonModalMessage(context, R.string.navigation_error_no_address)
    }
}

/*
 * Adds a scan-barcode action to a detail container's options menu and supplies its tinted barcode
 * icon. Clicking the item calls startBarcodeScannerIfPermissionGranted with the container.
 * getBarcodeIcon picks a tint based on whether the icon sits on a dark background.
 */
@file:JvmName("IBarcodeParserKt")

package com.galderel.android.modules.barcode.parser

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.PersistentDetailContainer
import com.galderel.android.modules.barcode.startBarcodeScannerIfPermissionGranted
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R

/**
 * Adds scan barcode option menu item
 */
fun PersistentDetailContainer<*>.addScanBarcodeToMenu(menu: Menu) {
    // The menu item is only added when the intent carries user info whose action type is create.
    intent?.getParcelableExtra<UserInfo>("general_user_info_key")?.let {
        if (it.getInt("general_target_activity_action_type") == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE) {
            val mapColletItem = menu.add(Language.trans(R.string.General_ScanBarcode))
            mapColletItem.icon = getBarcodeIcon(true, this)
            // The item appears in the action bar when there is room and otherwise falls into the
            // overflow menu.
            mapColletItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            mapColletItem.setOnMenuItemClickListener {
                startBarcodeScannerIfPermissionGranted(this)
                // Returning true marks the click as consumed.
                true
            }
        }
    }
}

/**
 * A true value uses the status_unknown color and a false value uses blue_gray_800; the menu item
 * above passes true.
 */
fun getBarcodeIcon(onDarkBackground: Boolean, context: Context): Drawable? =
    AndroidUtils.getTintedVectorDrawable(
        R.drawable.ic_barcode,
        ContextCompat.getColor(context, if (onDarkBackground) R.color.status_unknown else R.color.blue_gray_800)
    )

private const val VALUES_SEPARATOR_DEFAULT = ";"

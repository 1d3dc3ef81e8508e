/*
 * Builds the dialog that reports a price request result for a sales quotation or order. The
 * message joins a state text with a type label and the object name. The OK button only closes the
 * dialog, while Show opens the object's detail screen unless the current activity is already of
 * that screen's class.
 */
@file:JvmName("SalesPriceComponentKt")

package com.galderel.android.components.sales

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoType
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.BaseSaleItem
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.task.requestprices.RequestPriceTask
import com.sap.fsm.R

private const val DIALOG_TAG = "priceRequestDialogTag"

/**
 * The Show handler starts pickDetailContainer() with a UserInfo extra carrying the show action,
 * the module title and the id bound to the object's class through ReflectArgs.
 */
fun createGlobalDialog(builderProvider: AlertDialogProvider, activity: Activity, msgText: String, objectId: String, p: Persistent): AlertDialog {
    return builderProvider.provideAlertDialogBuilder(activity)
            .setMessage(msgText)
            .setNegativeButton(Language.trans(R.string.General_OK_L)) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(Language.trans(R.string.General_Show_L)) { _: DialogInterface?, _: Int ->
                if (activity.javaClass != p.pickDetailContainer()) {
                    val intent = Intent(activity, p.pickDetailContainer())
                    val info = UserInfo()
                    info.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
                    val args = arrayOf(ReflectArgs("id", p.javaClass, objectId))
                    info.putInfo("general_target_activity_titile", p.pickModuleTitle())
                    info.putInfo("general_dto_bind_args", args)
                    intent.putExtra("general_user_info_key", info as Parcelable)
                    activity.startActivity(intent)
                }
            }
            .create()
}

/**
 * For PollingSuccess, a quotation and the name "Q-1", the result is the success text, a line
 * break, the quotation label, then ": Q-1".
 */
fun getDialogMessage(dtoType: DtoType, state: RequestPriceTask.RequestPriceState, name: String): String =
        getStateMessage(state) + "\n" + getTypeDescription(dtoType) + ": " + name

fun getStateMessage(state: RequestPriceTask.RequestPriceState): String? = when (state) {
    // Both failure states share the same error text.
    RequestPriceTask.RequestPriceState.SendFailed,
    RequestPriceTask.RequestPriceState.PollingFailed -> Language.trans(R.string.General_ObjectUpdate_Error)

    RequestPriceTask.RequestPriceState.PollingSuccess -> Language.trans(R.string.General_ObjectUpdate_Success)
}

/**
 * Only DTOSalesQuotation yields a quotation; every other type, not just sales orders, yields a
 * DTOSalesOrder with that id.
 */
fun getSalesObject(dtoType: DtoType, objectId: String): DTOBaseSales<out BaseSaleItem> = if (dtoType == DtoType.DTOSalesQuotation) {
    DTOSalesQuotation(objectId)
} else {
    DTOSalesOrder(objectId)
}

fun getTypeDescription(dtoType: DtoType): String =
        if (dtoType == DtoType.DTOSalesQuotation) {
            // The !! makes a missing translation throw instead of returning null.
            Language.trans(R.string.CSSalesQuotation)!!
        } else {
            Language.trans(R.string.SalesOrderReport_SalesOrder)!!
        }

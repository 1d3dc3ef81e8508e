/*
 * Supplies an AlertDialog builder for a given context on request.
 */
package com.galderel.android.components.sales

import android.content.Context
import androidx.appcompat.app.AlertDialog

interface AlertDialogProvider {

    fun provideAlertDialogBuilder(context: Context): AlertDialog.Builder
}

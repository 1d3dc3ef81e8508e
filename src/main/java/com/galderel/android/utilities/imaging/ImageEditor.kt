/*
 * Contract for opening an external image editor for a result and reading the edited image's
 * location back.
 */
package com.galderel.android.utilities.imaging

import android.app.Activity
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

interface ImageEditor  {
    fun editImage(uri: Uri, activity: Activity, requestCode: Int, uiScope: CoroutineScope)
    fun getEditedImage(intent: Intent): Uri?
}

/*
 * Opens the PhotoEditor SDK editor for a result from a coroutine, and later reads its output
 * location from the result intent. editImage first builds the export file path away from the main
 * dispatcher. It then builds the settings with that path as the output and starts the editor
 * activity under the caller's request code. The caller passes the returned intent to
 * getEditedImage.
 */
package com.galderel.android.utilities.imaging

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.utilities.FileUtil
import com.galderel.extensions.getName
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder

class PhotoEditorSDKImageEditor : ImageEditor {

    override fun getEditedImage(intent: Intent) : Uri? {
        val data = EditorSDKResult(intent)
        // Null when the SDK result carries no output Uri.
        return data.resultUri
    }

    override fun editImage(sourceUri: Uri, activity: Activity, requestCode: Int, uiScope: CoroutineScope) {
        uiScope.launch {
                // Directory creation runs on the default dispatcher. The edited file goes into the
                // export subdirectory of the attachment directory, under a name taken from the
                // source Uri.
                val destinationUri = withContext(DispatcherProvider.default) {
                    val exportDir = FileUtil.createAttachmentDir() +
                            File.separator + EXPORT_DIRECTORY_NAME
                    FileUtil.createDir(exportDir)
                    Uri.fromFile(File(exportDir + File.separator + sourceUri.getName(activity)))
                }

                val settingsList = createPESDKSettingsList(sourceUri, destinationUri)
                AnalyticsLogger.logEvent("Image Editor Opened")
                PhotoEditorBuilder(activity)
                    .setSettingsList(settingsList)
                    .startActivityForResult(activity, requestCode)
                // The settings list is released once the editor activity has been started with it.
                settingsList.release()
            }
    }
}

/*
 * Copies an image the user picked into the attachment cache under a name tied to the selected
 * template, then shows it in the logo row on the main dispatcher.
 */
package com.galderel.android.modules.reportTemplate

import android.net.Uri
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.utilities.FileUtil
import com.galderel.extensions.empty
import com.galderel.extensions.getExtension
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Utility method to copy the selected logo to the cache folder
 */
suspend fun PrintingContainer.copyPickedLogo(uri: Uri) {
    // The extension comes from the URI; none gives a name with no suffix.
    val extension = uri.getExtension(this)
    val finalExtension = if (extension.isNullOrBlank()) String.empty() else ".$extension"
    // A null template yields the text null before the suffix, because null concatenates as a
    // string.
    val selectedLogoPath = FileUtil.getAttachmentCachedFilePath(dtoTemplate?.realGuid() + "_companyLogo" + finalExtension)
    FileUtil.copy(this@copyPickedLogo, uri, Uri.fromFile(File(selectedLogoPath)))
    // The copy runs on the caller's dispatcher, while the view update runs on main.
    withContext(DispatcherProvider.main) {
        showPickedLogo(selectedLogoPath)
    }
}

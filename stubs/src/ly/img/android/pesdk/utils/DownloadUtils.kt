// Stand-in for the img.ly SDK's source download helper (ly.img.android.pesdk.utils.DownloadUtils),
// which is not in this tree. Network sources are copied to the app's cache once; other sources are
// returned as they are.
package ly.img.android.pesdk.utils

import android.net.Uri
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.io.File
import java.net.URL

object DownloadUtils {

    @JvmStatic
    fun downloadIfNeeded(stateHandler: StateHandler, uri: Uri): Uri {
        if (!uri.hasExternalSchema()) return uri
        val context = stateHandler.context ?: IMGLY.getAppContext()
        val target = File(context.cacheDir, "imgly_download_" + uri.toString().hashCode().toUInt())
        if (!target.exists()) {
            URL(uri.toString()).openStream().use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
        }
        return Uri.fromFile(target)
    }
}

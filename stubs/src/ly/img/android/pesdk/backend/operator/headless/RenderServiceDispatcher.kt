// Stand-in for the img.ly SDK's headless render service (ly.img.android.pesdk.backend.operator.headless),
// which is not in this tree. The renderer is not rebuilt, so the service is never available.
package ly.img.android.pesdk.backend.operator.headless

import android.content.Context

object RenderServiceDispatcher {

    @JvmStatic
    fun errorIfUnavailable() {
        throw IllegalStateException("The headless render service is not available")
    }

    @JvmStatic
    fun getBroadcastPermissionForReceiver(context: Context, receiverName: String): String =
        "${context.packageName}.permission.IMGLY_RENDER.$receiverName"
}

// Stand-in for the img.ly SDK's decoder helpers (ly.img.android.pesdk.backend.decoder.Decoder),
// which are not in this tree.
package ly.img.android.pesdk.backend.decoder

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import ly.img.android.IMGLY

object Decoder {

    /**
     * The android.resource URI of resource [resourceId]; null [resources] means the app's.
     */
    @JvmStatic
    fun resourceToUri(resources: Resources?, resourceId: Int): Uri {
        val res = resources ?: IMGLY.getAppResource()
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(res.getResourcePackageName(resourceId))
            .appendPath(res.getResourceTypeName(resourceId))
            .appendPath(res.getResourceEntryName(resourceId))
            .build()
    }
}

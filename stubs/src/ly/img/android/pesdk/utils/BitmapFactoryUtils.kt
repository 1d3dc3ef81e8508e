// Stand-in for the img.ly SDK's resource helpers (ly.img.android.pesdk.utils.BitmapFactoryUtils),
// which are not in this tree.
package ly.img.android.pesdk.utils

import android.content.res.Resources
import ly.img.android.IMGLY

object BitmapFactoryUtils {

    /**
     * The entry name of resource [resourceId]; "" when there is none.
     */
    @JvmStatic
    fun getResourceName(resourceId: Int): String = try {
        IMGLY.getAppResource().getResourceEntryName(resourceId)
    } catch (e: Resources.NotFoundException) {
        ""
    }
}

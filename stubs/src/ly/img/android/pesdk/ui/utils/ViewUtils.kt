// Stand-in for the img.ly SDK's view helpers (ly.img.android.pesdk.ui.utils.ViewUtils), which are
// not in this tree.
package ly.img.android.pesdk.ui.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {

    /**
     * Calls [action] for each direct child of this view; a view without children calls nothing.
     */
    fun View.eachChild(action: (View) -> Unit) {
        if (this is ViewGroup) {
            for (index in 0 until childCount) action(getChildAt(index))
        }
    }
}

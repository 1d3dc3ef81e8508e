// Stand-in for the img.ly SDK's animator listener (ly.img.android.pesdk.utils.SetHardwareAnimatedViews),
// which is not in this tree: the views use a hardware layer while the animation runs.
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class SetHardwareAnimatedViews(vararg views: View) : AnimatorListenerAdapter() {

    private val views = views.toList()

    override fun onAnimationStart(animation: Animator) {
        views.forEach { it.setLayerType(View.LAYER_TYPE_HARDWARE, null) }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { it.setLayerType(View.LAYER_TYPE_NONE, null) }
    }
}

// Stand-in for the img.ly SDK's lambda animator listener (ly.img.android.pesdk.utils.AnimatorListener),
// which is not in this tree: runs [start] when the animation starts and [endOrCancel] once when it
// ends or is cancelled.
package ly.img.android.pesdk.utils

import android.animation.Animator

class AnimatorListener(
    private val start: (() -> Unit)? = null,
    private val endOrCancel: (() -> Unit)? = null
) : Animator.AnimatorListener {

    private var finished = false

    override fun onAnimationStart(animation: Animator) {
        finished = false
        start?.invoke()
    }

    override fun onAnimationEnd(animation: Animator) = finish()

    override fun onAnimationCancel(animation: Animator) = finish()

    override fun onAnimationRepeat(animation: Animator) {}

    private fun finish() {
        if (!finished) {
            finished = true
            endOrCancel?.invoke()
        }
    }
}

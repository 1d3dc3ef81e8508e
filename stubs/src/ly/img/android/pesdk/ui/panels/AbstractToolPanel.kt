// Stand-in for the img.ly SDK's editor tool panel base class (ly.img.android.pesdk.ui.panels),
// which is not in this tree. A panel is built for a state handler, shows its layout when attached
// and animates in and out.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbstractToolPanel(protected val stateHandler: StateHandler) {

    /**
     * Settings whose changes this panel records in the undo history.
     */
    open fun getHistorySettings(): Array<out Class<out Settings<*>>>? = null

    abstract fun getLayoutResource(): Int

    /**
     * The licensed feature the panel belongs to; null when it needs none.
     */
    open fun feature(): Feature? = null

    open fun onAttached(context: Context, panelView: View) {}

    open fun onDetached() {}

    open fun createShowAnimator(panelView: View): Animator =
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)

    open fun createExitAnimator(panelView: View): Animator =
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)
}

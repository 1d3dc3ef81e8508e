/*
 * Shows or hides a target view and turns an arrow icon to match. The instance method process picks
 * expand or collapse from shouldExpand and always asks for the animation. The static expand and
 * collapse methods set the view's visibility first, then either start the icon's animated drawable
 * or swap its resource at once. When the animation ends, its callback is cleared and the icon is
 * set to the arrow resource for the new state.
 */
package com.galderel.android.widgets.adapter.activity

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.sap.fsm.R
import utilities.Trace

/**
 * process reads only target, source and shouldExpand; isCollapseOrExpandAll is carried but not
 * read here.
 */
class OnExpandOrCollapseViewEvent(val id: String, val source: ImageView, val target: View, val isCollapseOrExpandAll: Boolean =  false, private val shouldExpand: Boolean){

    fun process() {
        process(target, source)
    }

    fun process(toExpandOrCollapse: View, icon: ImageView) {
        if(shouldExpand) {
            expand(toExpandOrCollapse, icon, true)
        } else {
            collapse(toExpandOrCollapse, icon, true)
        }
    }

    companion object {
        private const val TAG = "OnExpandOrCollapseViewEvent"

        @JvmStatic
        private fun playExpandCollapseAnimation(arrowIcon: ImageView, isExpanded: Boolean) {
            // Any failure, such as a drawable that is not Animatable at the cast, is caught and
            // logged. The icon then stays as it was, while the caller has already changed the
            // visibility.
            try {
                val drawable = arrowIcon.drawable
                AnimatedVectorDrawableCompat.registerAnimationCallback(
                    drawable,
                    object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(ignored: Drawable) {
                            // The callback is removed before the resource swap, so this one-shot
                            // listener does not stay on the drawable.
                            AnimatedVectorDrawableCompat.clearAnimationCallbacks(drawable)
                            updateImageResource(arrowIcon, isExpanded)
                        }
                    })
                (drawable as Animatable).start()
            } catch (e: Exception) {
                Trace.e(TAG, "Failed to play collapse/expand animation")
            }
        }

        @JvmStatic
        private fun updateImageResource(arrowIcon: ImageView, isExpanded: Boolean) {
            // true selects the up arrow and false the down arrow.
            arrowIcon.setImageResource(if (isExpanded) R.drawable.animated_arrow_up else R.drawable.animated_arrow_down)
        }

        @JvmStatic
        fun expand(toExpand: View, icon: ImageView, playAnimation: Boolean) {
            // Visibility changes at once; only the icon is animated.
            toExpand.visibility = View.VISIBLE
            if (playAnimation) {
                playExpandCollapseAnimation(icon, true)
            } else {
                updateImageResource(icon, true)
            }
        }

        @JvmStatic
        fun collapse(toCollapse: View, icon: ImageView, playAnimation: Boolean) {
            // GONE also takes the view out of layout, so it frees its space rather than just
            // hiding.
            toCollapse.visibility = View.GONE
            if (playAnimation) {
                playExpandCollapseAnimation(icon, false)
            } else {
                updateImageResource(icon, false)
            }
        }
    }
}

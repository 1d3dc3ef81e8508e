package com.galderel.android.components.animation

import android.app.Activity
import android.content.Intent
import com.sap.fsm.R

class AnimationComponent : IAnimationActivityComponent {

    /**
     * Turned true when [startActivityForResult] is triggered.
     *
     * While it is set, [finish] does not play the go back animation.
     */
    private var isStartActivity = false
    /**
     * Read from the "vertical_animation" extra, first of the starting intent in onCreate, then of
     * each intent passed to startActivityForResult; the last one read decides the direction.
     */
    private var isVerticalAnimation = false

    /**
     * This flag is used to handle the custom animation on [finish]
     */
    override var useCustomAnimationOnFinish = true

    override fun <T: Activity> onCreate(activity: T?) {
        isVerticalAnimation = activity?.intent?.getBooleanExtra("vertical_animation", false) ?: false
    }

    /**
     * Only overrides the transition; the activity itself is finished elsewhere.
     */
    override fun finish(activity: Activity) {
        if (!isStartActivity && useCustomAnimationOnFinish) {
            overrideTransition(activity, true)
        }
    }

    override fun startActivityForResult(intent: Intent, activity: Activity) {
        // Stays true for the rest of this component's life, so after any start the finish
        // animation is never played again.
        isStartActivity = true
        isVerticalAnimation = intent.getBooleanExtra("vertical_animation", false)
        overrideTransition(activity)
    }

    /**
     * Picks the pending transition from the animation direction (vertical or horizontal)
     * and whether it is a go back animation.
     */
    private fun overrideTransition(activity: Activity, isGoBackAnimation: Boolean = false) {
        // The horizontal go back pair mirrors the forward pair; vertically, the new or revealed
        // screen comes in from below and the other one leaves upwards either way.
        if (isVerticalAnimation && isGoBackAnimation) {
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out)
        } else if (isVerticalAnimation && !isGoBackAnimation) {
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out)
        } else if (!isVerticalAnimation && isGoBackAnimation) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
        } else if (!isVerticalAnimation && !isGoBackAnimation){
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        }
    }
}

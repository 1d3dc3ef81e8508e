/*
 * Checks that starting an AnimationComponent with the vertical_animation extra set makes the
 * activity record the push-up enter and exit transitions. The test reads both transitions back
 * from Robolectric's record of the activity's pending transition.
 */
package com.galderel.android.components.animation

import android.app.Activity
import android.content.Intent
import com.sap.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The transitions a screen plays when it opens another one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnimationComponentTest {

    @Test
    fun verticalStartBringsTheNewScreenInFromBelow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The intent carries only the extra. The assertions read the pending transition recorded
        // on the activity passed as the second argument.
        AnimationComponent().startActivityForResult(Intent().putExtra("vertical_animation", true), activity)

        assertEquals(R.anim.push_up_in, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.push_up_out, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }
}

/*
 * Slides a view horizontally within its RelativeLayout container. The constructor fixes the
 * destination once, from the screen width and the view's width. Each startAnimation call then
 * builds a fresh 900 ms translation from the view's left margin to that destination. The
 * destination is never recomputed, so it reflects the view's size at construction time.
 */
package com.galderel.android.modules.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import utilities.Trace;

final class PaperAirplaneAnimation {

    private static final String TAG = PaperAirplaneAnimation.class.getSimpleName();

    private final View paperAirplane;
    private final int targetMarginLeft;

    PaperAirplaneAnimation(@NonNull View paperAirplane, @NonNull Activity hostActivity) {
        this.paperAirplane = paperAirplane;
        // Computed once here. If the view has not been laid out yet, getWidth returns 0 and the
        // target is simply half the screen width.
        this.targetMarginLeft = getTargetMarginLeft(hostActivity, paperAirplane);
    }

    private static int getTargetMarginLeft(@NonNull Activity hostActivity, @NonNull View paperAirplane) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Both terms use integer division. A 1080 px wide display and a 200 px wide view give 540
        // + 50 = 590 px.
        return displayMetrics.widthPixels / 2 + paperAirplane.getWidth() / 4;
    }

    void startAnimation() {
        buildAnimation(paperAirplane, targetMarginLeft);
    }

    /**
     * Builds the animation for the paper airplane image.
     *
     * @param airplane   - the image view holding the flying paper plane image.
     * @param marginLeft - the part of the container (in pixels), the image should fly to.
     */
    private static void buildAnimation(@NonNull View airplane, int marginLeft) {
        Trace.i(TAG, "Starting slide animation");

        final AnimatorSet paperAirplaneAnimatorSet = new AnimatorSet();
        // The set holds only the single slide animator; a new set is created on every start, so
        // repeated calls each launch an independent animation.
        paperAirplaneAnimatorSet.play(getSlideAnimation(airplane, marginLeft));

        paperAirplaneAnimatorSet.start();
    }

    private static ObjectAnimator getSlideAnimation(@NonNull View airplane, int marginLeft) {
        final PropertyValuesHolder translationAnimation = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X,
                getCurrentLeftMargin(airplane),                   // start motion from this position
                marginLeft                                        // move to this position
        );
        final ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(airplane, translationAnimation);
        animation.setDuration(SLIDE_DURATION);
        return animation;
    }

    private static final long SLIDE_DURATION = 900;

    private static int getCurrentLeftMargin(@NonNull View view) {
        // The cast requires the view's parent to be a RelativeLayout; any other layout params
        // throw ClassCastException.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return layoutParams.leftMargin;
    }
}

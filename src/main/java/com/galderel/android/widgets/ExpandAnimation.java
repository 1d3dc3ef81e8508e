/*
 * Animates views in two ways. An instance slides a LinearLayout child by moving its bottom margin
 * between 0 and minus the view's height, and the constructor reads the current margin to choose
 * the direction. The static expand and collapse methods instead animate the layout height at about
 * one dp per millisecond. expand measures the natural height first and can report each
 * intermediate height to a listener.
 */
package com.galderel.android.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandAnimation extends Animation {

    private View mAnimatedView;
    private LinearLayout.LayoutParams mViewLayoutParams;
    private int mMarginStart;
    private int mMarginEnd;
    /**
     * True when the margin starts at 0; that is the case in which the final step sets the view to
     * GONE.
     */
    private boolean mIsVisibleAfter = false;
    /**
     * Makes sure the final step runs only once, even if applyTransformation is called again at
     * time 1.
     */
    private boolean mWasEndedAlready = false;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        mAnimatedView = view;
        // The cast requires the view's parent to be a LinearLayout.
        mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // decide to show or hide the view
        mIsVisibleAfter = (mViewLayoutParams.bottomMargin) == 0;

        mMarginStart = mViewLayoutParams.bottomMargin;
        // For example, with a height of 120 and a margin of 0 the end margin is -120; with a
        // starting margin of -120 it is 0.
        mMarginEnd = (mMarginStart == 0 ? (0 - view.getHeight()) : 0);

        // Set the Animation state to VISIBLE
        mAnimatedView.setVisibility(View.VISIBLE);

    }

    public static void expand(final View v) {
        expand(v, null, null);
    }

    /**
     * Measuring at the parent's exact width with an unspecified height gives the natural height
     * that is used as the target.
     */
    public static void expand(final View v, final OnExpandAnimationListener mOnExpandAnimationListener, final String tag) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targtetHeight = v.getMeasuredHeight();

        // The height is set to zero before the view is made visible, so it does not appear at full
        // size before the animation starts.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the height goes back to WRAP_CONTENT, so later content changes can
                // still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();

                int interpolatedHeight = (int) (targtetHeight * interpolatedTime);
                // The listener receives the tag and every nonzero intermediate height.
                if (interpolatedHeight > 0 && mOnExpandAnimationListener != null) {
                    mOnExpandAnimationListener.onExpanded(tag, interpolatedHeight);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // This uses the last measured height, so the view must already have been laid out.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is set to GONE and its layout height stays at the last
                // intermediate value; expand later sets it back to zero.
                if (interpolatedTime == 1f) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // calculating the new bottom margin, and setting it
        super.applyTransformation(interpolatedTime, t);

        if (interpolatedTime < 1f) {
            // For example, with a start of 0, an end of -120 and a time of 0.5, the margin becomes
            // -60.
            mViewLayoutParams.bottomMargin = mMarginStart // the starting point
                    + (int) ((mMarginEnd - mMarginStart) * interpolatedTime); // the delta
            // Request layout
            mAnimatedView.requestLayout();

        } else if (!mWasEndedAlready) {
            mViewLayoutParams.bottomMargin = mMarginEnd;
            mAnimatedView.requestLayout();

            // When the margin started at 0 the view slides fully out and is then removed from
            // layout.
            if (mIsVisibleAfter) {
                mAnimatedView.setVisibility(View.GONE);
            }

            mWasEndedAlready = true;
        }
    }

    public interface OnExpandAnimationListener {
        void onExpanded(String tag, int height);
    }
}

/*
 * A loading overlay: a FrameLayout holding one progress bar, small or large and either centered or
 * pinned near the top according to styled attributes, which also swallows touches while it is
 * visible. Callers fade it in with show and out with hide. hide leaves the view GONE once its fade
 * ends, and show removes that end action so a later fade-in is not undone.
 */
package com.galderel.android.widgets.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.coresuitemobile.R;

public class LoadingView extends FrameLayout {

    public LoadingView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context, attrs);
    }

    private void setup(@NonNull final Context context, @Nullable AttributeSet attrs) {
        Theme theme = context.getTheme();

        TypedArray arrayTypes = theme.obtainStyledAttributes(attrs, R.styleable.LoadingView, 0,  0);

        try {
            // attribute 0: progress bar style (0 = small, anything else = large)
            int progressBarStyle = arrayTypes.getInt(0, -1);
            if (progressBarStyle != 0) {
                progressBarStyle = android.R.attr.progressBarStyleLarge;
            } else {
                progressBarStyle = android.R.attr.progressBarStyleSmall;
            }

            CustomProgressBar progressBar = new CustomProgressBar(context, null, progressBarStyle);
            // attribute 1: custom top margin
            int marginTop = arrayTypes.getDimensionPixelSize(1, -1);

            LayoutParams progressBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if(marginTop != -1){
                progressBarParams.topMargin = marginTop;
                progressBarParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            else {
                progressBarParams.gravity = Gravity.CENTER;
            }

            progressBar.setLayoutParams(progressBarParams);

            this.addView(progressBar);
        } finally {
            arrayTypes.recycle();
        }

        // Being clickable makes the overlay consume taps, so views beneath it never receive them.
        // Sound effects are off so those swallowed taps stay silent.
        this.setClickable(true);
        this.setSoundEffectsEnabled(false);
    }

    public void hide(int animDurationsMillis){
        animate().alpha(0f).setDuration(animDurationsMillis).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
            }
        });
    }

    public void show(int animDurationMillis){
        this.setVisibility(View.VISIBLE);
        // The ViewPropertyAnimator keeps its listener between animate() calls, so the GONE
        // listener installed by hide has to be cleared here or this fade-in would hide the view
        // when it ends.
        this.animate().alpha(1f).setDuration(animDurationMillis).setListener(null);
    }

}

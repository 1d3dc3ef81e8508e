/*
 * Moves any view carrying this behavior out of the way of a Snackbar inside a CoordinatorLayout.
 * The layout asks layoutDependsOn which siblings to track; each time a Snackbar layout moves,
 * onDependentViewChanged shifts the child up by the visible part of the Snackbar. When the
 * Snackbar is removed, the child is animated back to its resting position.
 */
package com.galderel.android.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class ReactToSnackbarMovement extends CoordinatorLayout.Behavior<View> {

    /**
     * Compile-time switch checked in layoutDependsOn; set to false, no dependency is registered,
     * so the other two callbacks are never triggered.
     */
    private static final boolean SNACKBAR_BEHAVIOR_ENABLED = true;

    public ReactToSnackbarMovement() {
        super();
    }

    public ReactToSnackbarMovement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull final CoordinatorLayout parent, final @NonNull View child, final @NonNull View dependency) {
        return SNACKBAR_BEHAVIOR_ENABLED && dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull final CoordinatorLayout parent, @NonNull final View child, @NonNull final View dependency) {
        final float translationY;
        // Clamped to 0 so the child only moves up. For example, a 120 px Snackbar at translation 0
        // gives -120; while sliding in at 50 it gives -70; at 120 or more it gives 0.
        translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.animate().translationY(translationY);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(@NonNull final CoordinatorLayout parent, @NonNull final View child, @NonNull final View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
        child.animate().translationY(0);
    }
}

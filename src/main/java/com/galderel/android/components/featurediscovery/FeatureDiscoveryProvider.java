/*
 * Schedules a one-shot feature discovery walkthrough on an activity. startFeatureDiscovery asks
 * the subclass for target configurations and wraps them in a Task. It then waits for the toolbar's
 * next global layout and posts the Task to the main-thread handler after the delay. The Task hands
 * the targets to a TapTargetProcessor; its showing state and the Task's pending flag together
 * block overlapping starts. cancelFeatureDiscovery removes the posted Task, asks the processor to
 * cancel a running sequence, detaches a still-waiting layout listener and drops the Task.
 */
package com.galderel.android.components.featurediscovery;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.sap.fsm.R;

import java.lang.ref.WeakReference;
import java.util.Collection;

import junit.framework.Assert;

import utilities.Trace;

public abstract class FeatureDiscoveryProvider implements IFeatureDiscoveryProvider {

    private static final String TAG = "FeatureDiscoveryProvider";
    /**
     * Set while a layout listener is waiting on the toolbar and cleared once it fires or is
     * removed; cancelFeatureDiscovery uses it to detach a listener that has not fired yet.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalListener;
    private WeakReference<Handler> handler;
    private WeakReference<Activity> activity;
    /**
     * Current run; null before the first start and after a cancel. The guard in
     * startFeatureDiscovery checks it to refuse a second run while this one is pending or showing.
     */
    private Task task;

    @Override
    public void startFeatureDiscovery(long delay, @NonNull Activity activity) {
        // Starts only when no Task exists, or when the last one has already run and its processor
        // is not showing; e.g. a call made during the delay of a previous start is skipped.
        if (this.task == null || (!this.task.isShowing() && !this.task.isPending())) {
            Trace.i(TAG, "#startFeatureDiscovery - starting new discovery");
            // Each run gets a new processor, so getTapTargets can build configurations bound to
            // it, such as the seen-check, before the Task takes it.
            final TapTargetProcessor processor = new TapTargetProcessor();
            final Collection<TapTargetConfiguration> targets = getTapTargets(processor);
            this.handler = new WeakReference<>(new Handler(Looper.getMainLooper()));
            this.task = new Task(processor, activity, targets);
            this.activity = new WeakReference<>(activity);
            // Must come after task and handler are set, because the layout callback reads both and
            // cancels when either is missing.
            startWithNextLayout(delay, activity);
        } else {
            Trace.i(TAG, "#startFeatureDiscovery - skipping due to pending/showing discovery");
        }
    }

    @Override
    public void cancelFeatureDiscovery() {
        // Removing the posted Task stops a run still in its delay; a sequence already on screen is
        // handled by the next step.
        if (handler != null && handler.get() != null) {
            handler.get().removeCallbacks(task);
        }
        if (task != null) {
            task.cancelOngoingSequence();
        }
        // A listener that has not fired yet is detached from the toolbar so it cannot post the
        // Task later.
        if (activity != null && activity.get() != null && this.globalListener != null) {
            getToolbarLayoutObserver(activity.get()).removeOnGlobalLayoutListener(globalListener);
            this.globalListener = null;
            this.activity = null;
        }
        // Clearing task lets the next startFeatureDiscovery pass its guard, and makes a pending
        // layout callback cancel instead of posting.
        task = null;
        Trace.i(TAG, "#cancelFeatureDiscovery");
    }

    @NonNull
    private ViewTreeObserver getToolbarLayoutObserver(@NonNull Activity activity) {
        // The toolbar is the view whose layout gates the start; assertNotNull throws if the
        // activity has no view with that id.
        final View toolbar = activity.findViewById(R.id.toolbar);
        Assert.assertNotNull("toolbar should exists.", toolbar);
        return toolbar.getViewTreeObserver();
    }

    private void startWithNextLayout(long delay, @NonNull Activity activity) {
        final ViewTreeObserver observer = getToolbarLayoutObserver(activity);
        observer.addOnGlobalLayoutListener(globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A ViewTreeObserver can stop being alive after the view hierarchy changes, so in
                // that case a fresh observer is fetched from the toolbar before removing the
                // listener.
                final ViewTreeObserver aliveObserver = observer.isAlive() ? observer : getToolbarLayoutObserver(activity);
                // Removing itself makes the listener fire once, on the first layout after the
                // start.
                aliveObserver.removeOnGlobalLayoutListener(this);
                globalListener = null;
                // Reaching here with no handler or no Task means the run was cancelled or the
                // handler was collected, so the remaining state is cleared.
                if (handler == null || handler.get() == null || task == null) {
                    Trace.i(TAG, "#onGlobalLayout - skipped");
                    cancelFeatureDiscovery();
                } else {
                    Trace.i(TAG, "#onGlobalLayout - triggering execution");
                    // Negative delays are clamped, e.g. -200 becomes 0, which posts the Task
                    // without delay.
                    handler.get().postDelayed(task, delay < 0L ? 0L : delay);
                }
            }
        });
    }

    @ColorInt
    protected int getOuterCircleColor() {
        // Starts from the app's light blue. It is replaced by the company's secondary branding
        // color when settings exist and that color is non-zero. A value of 0 is treated as unset,
        // so fully transparent black can never be chosen.
        @ColorInt int color = ContextCompat.getColor(GalderelApplication.mContext, R.color.action_color_light_blue);
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        if (companySettings != null) {
            final int brandingSecondaryColor = companySettings.getBrandingSecondaryColor();
            if (brandingSecondaryColor != 0) {
                color = brandingSecondaryColor;
            }
        }
        return color;
    }

    /**
     * Called once per start with that run's processor; the targets that pass filtering are shown
     * in this collection's iteration order.
     */
    protected abstract Collection<TapTargetConfiguration> getTapTargets(@NonNull TapTargetProcessor processor);

    /**
     * Runnable posted after the layout and the delay. It holds the activity and processor weakly
     * so the queued Task itself does not keep them alive. It skips when either is gone or when a
     * sequence is already showing.
     */
    private static class Task implements Runnable {

        @NonNull
        private final WeakReference<TapTargetProcessor> processor;
        @NonNull
        private final WeakReference<Activity> activity;
        private final Collection<TapTargetConfiguration> targets;
        /**
         * True from creation until run starts, covering both the layout wait and the delay; the
         * provider's start guard reads it.
         */
        private boolean isPending = true;

        private Task(@NonNull TapTargetProcessor processor,
                     @NonNull Activity activity,
                     @NonNull Collection<TapTargetConfiguration> toShow) {
            this.processor = new WeakReference<>(processor);
            this.activity = new WeakReference<>(activity);
            this.targets = toShow;
        }

        @Override
        public void run() {
            // Cleared before the checks, so a skipped run also counts as no longer pending.
            isPending = false;
            if (activity.get() == null || processor.get() == null || processor.get().isShowing()) {
                Trace.w(TAG, "Skipped feature discovery as either activity or processor references were null.");
            } else {
                processor.get().show(activity.get(), targets);
            }
        }

        private boolean isShowing() {
            final TapTargetProcessor reference = processor.get();
            return reference != null && reference.isShowing();
        }

        private void cancelOngoingSequence() {
            if (processor != null && processor.get() != null) {
                processor.get().cancelOngoing();
            }
        }

        private boolean isPending() {
            return isPending;
        }
    }
}

/*
 * Shows a filtered list of tap targets as one TapTargetView sequence, and remembers per account,
 * user and tag which target version the user has seen. show drops targets whose filters reject
 * them, builds the library targets, starts the sequence and registers a listener on the event bus
 * so cancelOngoing can reach it. When the sequence finishes, the listener stores each
 * configuration's version on a background thread and then clears the showing flag. A cancel
 * request instead stops the sequence and clears the flag without storing anything.
 */
package com.galderel.android.components.featurediscovery;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.IKeyValueStore;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

public final class TapTargetProcessor {

    private static final String TAG = "TapTargetProcessor";
    private static final String SHARED_PREF_KEY_FORMAT = "FeatureDiscovery-%s-%s-%s";
    /**
     * Default read for keys never written; a stored value equal to it is never treated as seen.
     */
    private static final int INVALID_TAP_TARGET_VERSION = -1;

    private final IKeyValueStore repository;
    /**
     * Set after a sequence starts and cleared on finish or on a cancel request; the provider reads
     * it to block overlapping runs.
     */
    private boolean isShowing;

    public TapTargetProcessor() {
        this.repository = SharedPrefHandler.getDefault();
    }

    void show(@NonNull Activity activity, @NonNull Collection<TapTargetConfiguration> toShow) {
        final List<TapTargetConfiguration> filtered = filter(toShow, activity);
        // Nothing starts and isShowing stays false when every target is filtered out, e.g. when
        // all have already been seen.
        if (filtered.isEmpty()) {
            Trace.i(TAG, "No tap targets that can be shown - skipping feature discovery.");
            return;
        }
        final TapTargetSequence sequence = new TapTargetSequence(activity)
                .targets(toTapTargets(activity, filtered))
                .considerOuterCircleCanceled(false)
                .continueOnCancel(true);
        final TapTargetListener listener = new TapTargetListener(filtered, sequence, this);
        sequence.listener(listener);
        sequence.start();
        // Registers the listener on the event bus so a later cancelOngoing event reaches this
        // sequence.
        listener.onSequenceStarted();
        this.isShowing = true;
    }

    public boolean isShowing() {
        return isShowing;
    }

    private void onFinishDisplay() {
        this.isShowing = false;
    }

    void cancelOngoing() {
        // The processor keeps no handle to its sequence, so the cancel is sent as an event to
        // whichever listener is registered.
        EventBusUtils.post(new CancelFeatureDiscoveryEvent());
    }

    @NonNull
    private static List<TapTarget> toTapTargets(@NonNull Activity activity, @NonNull Collection<TapTargetConfiguration> collection) {
        final List<TapTarget> tapTargets = new ArrayList<>(collection.size());
        for (final TapTargetConfiguration value : collection) {
            // A configuration that returns null, such as a menu item not yet in the toolbar, is
            // left out; the input order is kept.
            if (value.create(activity) != null) {
                tapTargets.add(value.create(activity));
            }
        }
        return tapTargets;
    }

    @NonNull
    private static List<TapTargetConfiguration> filter(Collection<TapTargetConfiguration> collection, @NonNull Activity activity) {
        final List<TapTargetConfiguration> toShow = new ArrayList<>(collection.size());
        for (final TapTargetConfiguration configuration : collection) {
            if (configuration.canShow(activity)) {
                toShow.add(configuration);
            }
        }
        return toShow;
    }

    void markAsSeen(@NonNull TapTargetConfiguration target) {
        Trace.i(TAG, "Tap Target has been marked as seen");
        // Stores the target's version under its key; e.g. version 3 saved for a tag makes
        // hasBeenSeen true until the configured version changes.
        this.repository.saveInt(getKey(target), target.getVersion());
    }

    boolean hasBeenSeen(@NonNull TapTargetConfiguration target) {
        final int version = this.repository.getInt(getKey(target), INVALID_TAP_TARGET_VERSION);
        // Counts as seen only when a stored value exists and equals the current version: stored 2
        // against version 3 is unseen, while stored 3 is seen.
        return version != INVALID_TAP_TARGET_VERSION && version == target.getVersion();
    }

    @NonNull
    private static String getKey(@NonNull TapTargetConfiguration target) {
        // The key combines account name, user name and tag, so each user of each account keeps
        // separate seen state, e.g. FeatureDiscovery-acct-user-search.
        return String.format(SHARED_PREF_KEY_FORMAT, UserCredentials.getInstance().getAccountName(), UserCredentials.getInstance().getUserName(), target.getTag());
    }

    /**
     * Lives for one sequence and reacts to its finish and cancel callbacks and to cancel events
     * from the bus.
     */
    public static class TapTargetListener implements TapTargetSequence.Listener {

        private List<TapTargetConfiguration> toShow;
        private TapTargetSequence sequence;
        private TapTargetProcessor processor;

        private TapTargetListener(List<TapTargetConfiguration> toShow, TapTargetSequence sequence, TapTargetProcessor processor) {
            this.toShow = toShow;
            this.sequence = sequence;
            this.processor = processor;
        }

        @Override
        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
        }

        @Override
        public void onSequenceFinish() {
            Trace.i(TAG, "Feature discovery sequence has been completed");
            // Unregistered first, so a cancel request posted after completion no longer reaches
            // this sequence.
            EventBusUtils.unregisterEventBus(this);
            // Storage writes run off the calling thread. isShowing stays true until all targets
            // are marked, so a new start is refused until then.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (TapTargetConfiguration target : toShow) {
                        processor.markAsSeen(target);
                    }
                    processor.onFinishDisplay();
                    Trace.i(TAG, "Marked all sequence items as seen by the user");
                    // References are dropped so the finished listener no longer holds the
                    // processor, the sequence or the list.
                    processor = null;
                    sequence = null;
                    toShow = null;
                }
            }).start();
        }

        @Override
        public void onSequenceCanceled(TapTarget lastTarget) {
            // Only unregisters; no seen state is written and isShowing is not changed here.
            EventBusUtils.unregisterEventBus(this);
        }

        @Subscribe
        public void onCancellationRequested(@NonNull CancelFeatureDiscoveryEvent message) {
            Trace.i(TAG, "Cancellation of ongoing feature discovery has been requested.");
            // Null once a finished sequence's background thread has cleared the fields.
            if (sequence != null) {
                sequence.cancel();
            }
            if (processor != null) {
                processor.onFinishDisplay();
            }
            EventBusUtils.unregisterEventBus(this);
        }

        private void onSequenceStarted() {
            EventBusUtils.registerEventBus(this);
        }
    }
}

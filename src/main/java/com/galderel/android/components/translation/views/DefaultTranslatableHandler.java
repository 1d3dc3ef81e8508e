/*
 * Connects event-bus translation updates to one Translatable view. onVisible subscribes this
 * handler and stores the callback, and onHidden unsubscribes it and clears the callback. Each
 * TranslationsChangedEvent is passed on only while a callback is stored and the event matches both
 * the application's translation component and this handler's current language; updateLanguage
 * changes which language counts as a match.
 */
package com.galderel.android.components.translation.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.event.TranslationsChangedEvent;
import com.galderel.android.utilities.EventBusUtils;

import junit.framework.Assert;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

public final class DefaultTranslatableHandler implements TranslatableHandler {

    private final static String TAG = "DefaultTranslatableHandler";

    private @Nullable
    Translatable callback;

    private @NonNull
    String language;

    public DefaultTranslatableHandler(@NonNull String initialLanguage) {
        this.language = initialLanguage;
    }

    /**
     * Updates language, i.e. when language changed, updates its language
     *
     * @param language the new language of interest
     */
    public void updateLanguage(@NonNull String language) {
        Assert.assertNotNull(TAG + " Updated language must not be null", language);
        this.language = language;
    }

    @Override
    public void onVisible(@NonNull Translatable callback) {
        Trace.i(TAG, String.format("Subscribed %s for translation events", callback.getClass().getSimpleName()));
        EventBusUtils.registerEventBus(this);
        this.callback = callback;
    }

    @Override
    public void onHidden() {
        // Call onHidden only after onVisible, because the log line reads the class of the stored
        // callback before it is cleared.
        Trace.i(TAG, String.format("Unsubscribed %s for translation events", callback.getClass().getSimpleName()));
        EventBusUtils.unregisterEventBus(this);
        callback = null;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onTranslationsUpdated(TranslationsChangedEvent event) {
        Trace.i(TAG, "Received translation update for language " + event.getTranslationComponent().getLanguage());
        // The null check drops any event delivered while no view is attached.
        if (callback != null) {
            // Matching reads the language field, so a call to updateLanguage changes which later
            // events reach the view.
            if (event.isSameTranslationComponentAndLanguage(GalderelApplication.getTranslationComponent(), language)) {
                Trace.i(TAG, "Updated language matches language of interest, updating view...");
                callback.onTranslationChanged(event.getTranslationComponent());
            }
        }
    }

}

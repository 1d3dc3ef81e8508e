/*
 * Wraps the greenrobot EventBus default instance, so every registration, post and sticky-event
 * call made through these methods uses one shared bus.
 */
package com.galderel.android.utilities;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class EventBusUtils {

    private EventBusUtils() {
    }

    // The isRegistered check makes repeated calls harmless, because EventBus throws when the same
    // subscriber is registered twice.
    public static void registerEventBus(@NonNull Object subscriber) {
        EventBus eventBus = getConfiguredBus();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregisterEventBus(@NonNull Object subscriber) {
        EventBus eventBus = getConfiguredBus();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void post(@NonNull Object event) {
        getConfiguredBus().post(event);
    }

    public static void removeStickyEvent(@NonNull Class<?> eventType) {
        getConfiguredBus().removeStickyEvent(eventType);
    }

    public static <T> T getStickyEvent(@NonNull Class<T> eventType) {
        return getConfiguredBus().getStickyEvent(eventType);
    }

    // The bus keeps the latest sticky event for each event class, which getStickyEvent returns
    // until removeStickyEvent clears it.
    public static void postSticky(@NonNull Object event) {
        getConfiguredBus().postSticky(event);
    }

    public static EventBus getConfiguredBus() {
        return EventBus.getDefault();
    }
}

/*
 * Callback contract through which a receiver gets each related checklist element change event.
 */
package com.galderel.android.event;

public interface RelatedChecklistElementChangedEventListener {
    void onEvent(RelatedChecklistElementChangedEvent event);
}

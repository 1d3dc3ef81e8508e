package com.galderel.android.event;

/**
 * Receiver for row count changes; the event itself carries no count.
 */
public interface TableRowCountChangedListener {
    /**
     * Triggers when a TETable has a row count change.
     */
    void onEvent(TableRowCountChangedEvent event);
}

/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.galderel.android.sync.event;

public class ExternalRefsDtoIndexingStartedEvent {
}

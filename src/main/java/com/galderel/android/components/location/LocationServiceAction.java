package com.galderel.android.components.location;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines the possible actions of the location service.
 */
@IntDef({
        // Source-retained int constants. The numbering does not follow declaration order, since
        // STOP is 2 and DO_NOTHING is 3, so callers should refer to them by name.
        LocationServiceAction.START_AND_SUBSCRIBE,
        LocationServiceAction.LOCATION_UPDATED,
        LocationServiceAction.STOP,
        LocationServiceAction.DO_NOTHING})
@Retention(RetentionPolicy.SOURCE)
@interface LocationServiceAction {

    /**
     * Indicates that the location service is being started and clients should subscribe.
     */
    int START_AND_SUBSCRIBE = 0;

    /**
     * Indicates that a location update has been received.
     */
    int LOCATION_UPDATED = 1;

    /**
     * Indicates that nothing has to be executed.
     */
    int DO_NOTHING = 3;

    /**
     * Indicates that the location service will be stopped.
     */
    int STOP = 2;
}

/*
 * Wraps one activity in a read-only single-element list for a group checkout's per-activity
 * record.
 */
package com.galderel.android.entities.util;

import java.util.List;

abstract class SingleActivityListForGroupCheckout {

    static List singletonList(final Object item) {
        return UnmodifiableListBuilder.unmodifiableListOf(new Object[]{item});
    }
}

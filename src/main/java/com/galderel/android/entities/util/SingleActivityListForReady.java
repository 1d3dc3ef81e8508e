/*
 * Wraps one activity in a read-only single-element list when an assignment is marked ready.
 */
package com.galderel.android.entities.util;

import java.util.List;

abstract class SingleActivityListForReady {

    static List singletonList(final Object item) {
        return UnmodifiableListBuilder.unmodifiableListOf(new Object[]{item});
    }
}

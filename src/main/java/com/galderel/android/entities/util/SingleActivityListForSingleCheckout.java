/*
 * Wraps one activity in a read-only single-element list for a single-assignment checkout.
 */
package com.galderel.android.entities.util;

import java.util.List;

abstract class SingleActivityListForSingleCheckout {

    static List singletonList(final Object item) {
        return UnmodifiableListBuilder.unmodifiableListOf(new Object[]{item});
    }
}

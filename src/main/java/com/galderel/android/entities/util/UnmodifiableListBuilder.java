/*
 * Copies an array into a new list, throwing NullPointerException on any null element, and returns
 * a read-only view of that copy, so later changes to the array do not show in it.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

abstract class UnmodifiableListBuilder {

    @NonNull
    static List unmodifiableListOf(@NonNull Object[] original) {
        final List list = new ArrayList(original.length);
        for (final Object object : original) {
            Objects.requireNonNull(object);
            list.add(object);
        }
        return Collections.unmodifiableList(list);
    }
}

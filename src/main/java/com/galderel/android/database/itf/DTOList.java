/*
 * Base list type for persistent objects. It is an ArrayList with abstract hooks to copy, release
 * and list GUIDs, and static helpers that copy entries into plain Java lists and close the cursor
 * held by a DTOArray. Equality compares the GUIDs from realGuids and ignores element order. The
 * remaining overrides send the j$ List default methods to their shared helper implementations.
 */
package com.galderel.android.database.itf;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.impl.DTOArray;

import j$.lang.Iterable$_CC;
import j$.util.Collection$_CC;
import j$.util.List;
import j$.util.List$_CC;
import j$.util.Spliterator;
import j$.util.function.Consumer;
import j$.util.function.Predicate;
import j$.util.function.UnaryOperator;
import j$.util.stream.Stream;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class DTOList<T extends Persistent> extends ArrayList<T> implements List {

    private static final long serialVersionUID = 8887082853113172840L;

    /**
     * Copies each element of source into destination by index, and only then releases source if
     * asked, so elements are read before release. A null source leaves destination untouched.
     * Destination is returned so calls can be chained.
     */
    public static <T extends Persistent> java.util.List<T> addToList(@NonNull java.util.List<T> destination, @Nullable DTOList<? extends T> source, boolean release) {
        if (null != source) {
            for (int i = 0, size = source.size(); i < size; i++) {
                destination.add(source.get(i));
            }
            if (release) {
                source.release();
            }
        }
        return destination;
    }

    @WorkerThread
    public static void closeCursor(@Nullable DTOList<?> list) {
        if (null != list) {
            // The match is on the exact class, so a subclass of DTOArray does not match and its
            // cursor is left open.
            Class<?> implementation = list.getClass();
            if (implementation == DTOArray.class) {
                Cursor cursor = ((DTOArray<?>) list).cursor;
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns null for a null source; otherwise returns a new ArrayList holding the same elements
     * in the same order.
     */
    @Nullable
    public static <T extends Persistent> java.util.List<T> toJavaList(@Nullable DTOList<T> source) {
        java.util.List<T> result = null;
        if (null != source) {
            int size = source.size();
            // Math.max keeps the initial capacity at zero or above, so a negative size() from an
            // override cannot make the constructor throw.
            result = new ArrayList<>(Math.max(0, size));
            for (int i = 0; i < size; i++) {
                result.add(source.get(i));
            }
        }
        return result;
    }

    public abstract DTOList<T> createCopy();

    public abstract void release();

    public abstract ArrayList<String> realGuids();

    /**
     * Two lists are equal when realGuids returns the same number of GUIDs for both and each GUID
     * of this list is found in the other, so [a, b] equals [b, a].
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DTOList<?>) {
            ArrayList<String> myGuids = realGuids();
            ArrayList<String> thatGuids = ((DTOList<?>) o).realGuids();
            if (myGuids.size() == thatGuids.size()) {
                for (String itemGuid : myGuids) {
                    if (!thatGuids.contains(itemGuid)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each of these overrides forwards to the matching j$ default-method helper, passing this
     * list.
     */
    @Override
    public void forEach(Consumer consumer) {
        Iterable$_CC.$default$forEach(this, consumer);
    }

    @Override
    public Stream parallelStream_2() {
        return Collection$_CC.$default$parallelStream(this);
    }

    @Override
    public boolean removeIf(Predicate predicate) {
        return Collection$_CC.$default$removeIf(this, predicate);
    }

    @Override
    public void replaceAll(UnaryOperator operator) {
        List$_CC.$default$replaceAll(this, operator);
    }

    @Override
    public void sort(Comparator comparator) {
        List$_CC.$default$sort(this, comparator);
    }

    @Override
    public Spliterator spliterator_2() {
        return List$_CC.$default$spliterator(this);
    }

    @Override
    public Stream stream_2() {
        return Collection$_CC.$default$stream(this);
    }
}

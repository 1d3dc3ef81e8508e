/*
 * Builds a hash code step by step from field values. Every overload multiplies the running result
 * by 37 through firstTerm and then adds the field's own int, so the result depends on the order of
 * the chained calls. Long, float and double values are first folded down to an int. Objects go
 * through the Object overload, which walks into arrays element by element.
 */
package com.galderel.android.utilities;

import java.lang.reflect.Array;

/**
 * Builds hash codes field by field: start with a seed (23 is used), then pass each field with the
 * result so far, e.g. {@code hash(hash(23, id), name)}.
 */
public final class HashCodeUtil {

    private static final int ODD_PRIME_NUMBER = 37;

    private HashCodeUtil() {
    }

    public static int hash(int seed, boolean value) {
        return firstTerm(seed) + (value ? 1 : 0);
    }

    public static int hash(int seed, char value) {
        return firstTerm(seed) + (int) value;
    }

    public static int hash(int seed, int value) {
        return firstTerm(seed) + value;
    }

    public static int hash(int seed, long value) {
        // XORing the high 32 bits into the low 32 before the cast makes both halves count; for
        // example, 1L << 32 contributes 1 instead of 0.
        return firstTerm(seed) + (int) (value ^ (value >>> 32));
    }

    public static int hash(int seed, float value) {
        return hash(seed, Float.floatToIntBits(value));
    }

    public static int hash(int seed, double value) {
        return hash(seed, Double.doubleToLongBits(value));
    }

    /**
     * Null counts as 0; an array is hashed element by element; any other object by its hashCode.
     */
    public static int hash(int seed, Object value) {
        int result = seed;
        if (value == null) {
            // Null adds 0, so a null field hashes the same as an object whose hashCode is 0.
            result = hash(result, 0);
        } else if (!value.getClass().isArray()) {
            result = hash(result, value.hashCode());
        } else {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                // Each element goes back through this method, so nested arrays are followed
                // recursively and primitive arrays are boxed by Array.get. An empty array leaves
                // the seed as it was, not even multiplied.
                result = hash(result, Array.get(value, i));
            }
        }
        return result;
    }

    private static int firstTerm(int seed) {
        return ODD_PRIME_NUMBER * seed;
    }
}

/*
 * Looks up a value by its key, ignoring case, in a list of key-value pairs.
 */
package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.inlines.KeyValueHolder;

import java.util.List;

public final class KeyValueHolderUtils {

    private KeyValueHolderUtils() {
        //non-instantiable
    }

    /**
     * Returns the value of the first pair whose key matches. It returns null for a null or empty
     * key, a null list, or no match.
     */
    @Nullable
    public static String getKeyValue(@Nullable String key, @Nullable List<KeyValueHolder> pairs) {
        if (!TextUtils.isEmpty(key) && pairs != null) {
            for (KeyValueHolder pair : pairs) {
                if (key.equalsIgnoreCase(pair.getKey())) {
                    return pair.getValue();
                }
            }
        }
        return null;
    }
}

/*
 * Keeps id-to-translation pairs in a Hashtable, whose individual operations are synchronized. The
 * repositories use it to memoize resource lookups or to hold the cloud set.
 */
package com.galderel.android.components.translation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

final class TranslationCache<K, V> {

    private final Map<K, V> cache;

    TranslationCache() {
        cache = new Hashtable<>();
    }

    /**
     * Hashtable rejects null keys and values, so entries where either is null are skipped while
     * copying; for example, {a=x, b=null} keeps only a.
     */
    TranslationCache(@NonNull Map<K, V> cache) {
        Set<Map.Entry<K, V>> entries = cache.entrySet();
        this.cache = new Hashtable<>(entries.size());

        for (Map.Entry<K, V> entry : entries) {
            if (JavaUtils.areNotNull(entry.getKey(), entry.getValue())) {
                this.cache.put(entry.getKey(), entry.getValue());
            }
        }
    }

    void add(@NonNull K id, @NonNull V translation) {
        // Puts only when the id is new or maps to a different value; the end state matches a plain
        // put.
        if (!cache.containsKey(id) || !cache.get(id).equals(translation)) {
            cache.put(id, translation);
        }
    }

    boolean isCached(@Nullable K id) {
        // A null id answers false instead of reaching the Hashtable, which doesn't accept null
        // keys.
        return id != null && cache.containsKey(id);
    }

    @Nullable
    V getCached(@NonNull K id) {
        return cache.get(id);
    }

    void clear() {
        cache.clear();
    }

    boolean isEmpty() {
        return cache.isEmpty();
    }
}

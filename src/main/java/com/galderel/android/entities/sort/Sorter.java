package com.galderel.android.entities.sort;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A sorter maps string keys to value retrievers and picks one for comparison.
 */
public interface Sorter<T> extends Serializable {

    /**
     * Add a {@link SortValueRetriever} to the <code><key, value></code> mapping.
     *
     * @param key   Usually a uid in String.
     * @param value A {@link SortValueRetriever} representation of key.
     */
    void addMapping(String key, SortValueRetriever<T> value);

    /**
     * Should be called from {@link SortComparator#compare(Sortable, Sortable)}.  Returns the {@link SortValueRetriever} to use for sorting.
     */
    SortValueRetriever<T> getSortValue();

    /**
     * Map based implementation.  To resolve mappings, refer to {@link Sorter.Default#getKey()} and {@link Sorter.Default#getSortValue()}.
     */
    abstract class Default<T> implements Sorter<T> {

        /**
         * Created lazily on first addMapping; getByKey before any mapping throws a
         * NullPointerException.
         */
        private Map<String, SortValueRetriever<T>> mappings;

        public Default() {

            super();
        }

        @Override
        public void addMapping(String key, SortValueRetriever<T> value) {

            // Only skipped when both key and value are null; a null key or a null value alone is
            // still stored.
            if (key == null && value == null) return;

            // Synchronized map so mappings can be added and read from different threads.
            if (mappings == null) mappings = Collections.synchronizedMap(new HashMap<>());

            mappings.put(key, value);
        }

        /**
         * Key of the mapping used by {@link #getSortValue()}.
         *
         * @return Key, in String, that should exist in the mappings.
         */
        protected abstract String getKey();

        @Override
        public SortValueRetriever<T> getSortValue() {

            return getByKey(this.getKey());
        }

        protected SortValueRetriever<T> getByKey(String key) {

            // Returns null when the key has no mapping.
            return mappings.get(key);
        }
    }

    /**
     * Provides the value an item is sorted by.
     */
    @SuppressWarnings("ClassIndependentOfOuterClass")
    interface SortValueRetriever<T> extends Serializable {

        /**
         * Get the value used for sorting.
         *
         * @param toBeSorted Is the item to be sorted.
         * @return Value used for sorting.
         */
        String execute(T toBeSorted);
    }

    @SuppressWarnings("ClassIndependentOfOuterClass")
    interface Sortable<T> {
        /**
         * Will return the {@link Sorter} that should be used to get a {@link SortValueRetriever}.
         */
        Sorter<T> getSorter();
    }
}

package com.galderel.android.entities.sort;

import androidx.annotation.Nullable;

import com.galderel.android.entities.sort.Sorter.Sortable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.UUID;

/**
 * Compares {@link Sortable} items by the values their {@link Sorter} provides.
 */
public class SortComparator implements Comparator<Sortable>, Serializable {

    /**
     * Nulls sort first, both at item level and at sort-value level; values are compared
     * case-insensitively.
     */
    @Override
    public int compare(Sortable lhs, Sortable rhs) {
        int comparisonResult = SortComparator.checkForNulls(lhs, rhs);

        // A result of 2 means neither side is null, so the real comparison can proceed.
        if (comparisonResult == 2) {
            Sorter lhsSorter = SortComparator.getSorterOrDefault(lhs);
            Sorter rhsSorter = SortComparator.getSorterOrDefault(rhs);

            // Each side uses its own sorter, so items with different sorters are still compared by
            // their string values.
            String lhsValue = lhsSorter.getSortValue().execute(lhs);
            String rhsValue = rhsSorter.getSortValue().execute(rhs);

            comparisonResult = SortComparator.checkForNulls(lhsValue, rhsValue);

            if (comparisonResult == 2) {
                comparisonResult = lhsValue.compareToIgnoreCase(rhsValue);
            }
        }

        // normalize to -1, 0 or 1
        return Integer.signum(comparisonResult);
    }

    /**
     * Will return the {@link Sortable Sorter} or the {@link #DEFAULT_SORTER} if the {@link Sortable}
     * is null or if its {@link Sortable#getSorter()} returns null.
     */
    private static Sorter getSorterOrDefault(@Nullable Sortable lhs) {

        // Used when an item supplies no sorter; the fallback sorts by toString().
        return (lhs == null || lhs.getSorter() == null) ? DEFAULT_SORTER : lhs.getSorter();
    }

    /**
     * Checks <code>lhs</code> and <code>rhs</code> for <code>null</code>s.
     *
     * @param lhs Left-hand side
     * @param rhs Right-hand side
     * @return <code>0</code> if <code>lhs</code> and <code>rhs</code> are both <code>null</code>.
     * <code>-1</code> if <code>lhs</code> is <code>null</code>.
     * <code>1</code> if <code>rhs</code> is <code>null</code>.
     * <code>2</code> if neither <code>lhs</code> nor <code>rhs</code> are <code>null</code>.
     */
    private static int checkForNulls(@Nullable Object lhs, @Nullable Object rhs) {

        // For example, (null, "a") gives -1 and ("a", null) gives 1, so null items order before
        // non-null ones.
        return (lhs == null && rhs == null) ? 0
                : (lhs == null ? -1
                : (rhs == null ? 1 : 2));
    }

    /**
     * Provides a fallback implementation if {@link Sortable#getSorter()}'s retVal returns <code>null</code>.
     */
    @SuppressWarnings({"ClassNameSuffixedWithException", "ClassIndependentOfOuterClass"})
    private final static class DefaultSorter extends Sorter.Default {

        /**
         * Random key under which the single fallback mapping is stored.
         */
        private static final String DEFAULT_KEY = UUID.randomUUID().toString();

        DefaultSorter() {

            super();

            // Registers the only mapping, under the same key getKey returns, so getSortValue never
            // finds it missing.
            this.addMapping(DefaultSorter.DEFAULT_KEY, new DefaultSorterSortValueRetriever());
        }

        @Override
        protected String getKey() {

            return DefaultSorter.DEFAULT_KEY;
        }

        private static class DefaultSorterSortValueRetriever implements Sorter.SortValueRetriever<Object> {

            @Override
            public String execute(@Nullable Object toBeSorted) {

                return toBeSorted == null ? null : toBeSorted.toString();
            }
        }
    }

    /**
     * Declared after DefaultSorter so its DEFAULT_KEY is set before the constructor adds the
     * mapping.
     */
    private static final Sorter DEFAULT_SORTER = new DefaultSorter();
}

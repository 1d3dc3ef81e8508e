/*
 * Checks the order SortComparator gives to Sorter.Sortable items. An item with a sorter is
 * compared by the value that its sorter's mapping retrieves for the sorter's key, ignoring case.
 * An item without a sorter is compared by its toString. The private Item type can carry a ByLabel
 * sorter or none, so one type drives both paths.
 */
package com.galderel.android.entities.sort

import org.junit.Assert.assertEquals
import org.junit.Test

/** Order of picker items and user-defined fields: by their sorter's value, ignoring case, missing ones first. */
class SortComparatorTest {

    /** Sorted by its label; without a sorter the comparator falls back to toString (the code). */
    private class Item(val label: String?, val code: String, withSorter: Boolean = true) : Sorter.Sortable<Item> {
        /**
         * Each item builds its sorter once; getSorter returns it, and null makes the comparator
         * fall back to toString.
         */
        private val sorter = if (withSorter) ByLabel() else null
        override fun getSorter(): Sorter<Item>? = sorter
        override fun toString() = code
    }

    /**
     * ByLabel registers a retriever for Item.label under the key "label", and getKey returns that
     * same key.
     */
    private class ByLabel : Sorter.Default<Item>() {
        init {
            addMapping("label", Sorter.SortValueRetriever { it.label })
        }

        override fun getKey() = "label"
    }

    @Test
    fun itemsAreOrderedByTheirSortValueIgnoringCaseWithMissingOnesFirst() {
        val beta = Item("beta", "1")
        val alpha = Item("Alpha", "2")
        val noLabel = Item(null, "3")

        // The list mixes a null element with an item whose label is null.
        val sorted = listOf(beta, null, alpha, noLabel).sortedWith(SortComparator())

        // The null element comes before the item with a null label, and both come before the
        // labelled items.
        assertEquals(listOf(null, noLabel, alpha, beta), sorted)
    }

    @Test
    fun itemWithoutASorterIsOrderedByItsText() {
        // Labels and codes are crossed: by label, b would come first; by code, A comes first. The
        // result therefore shows which of the two the comparator uses.
        val b = Item("a", "b", withSorter = false)
        val a = Item("z", "A", withSorter = false)

        // The expected order is [a, b], because code "A" sorts before "b" when case is ignored.
        assertEquals(listOf(a, b), listOf(b, a).sortedWith(SortComparator()))
    }
}

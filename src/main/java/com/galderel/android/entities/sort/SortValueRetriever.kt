/*
 * Gives a picker item's sort text: its value as a string, else showContent, else an empty string.
 */
package com.galderel.android.entities.sort

import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.extensions.empty

internal class SortValueRetriever : Sorter.SortValueRetriever<TextArrayPickerItem> {
    override fun execute(source: TextArrayPickerItem?): String =
        source?.value?.toString() ?: source?.showContent ?: String.empty
}

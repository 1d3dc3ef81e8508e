/*
 * Registers the "Name" and "Desc" sort keys for UdfValue items. Both read through the value's
 * udfMeta, so a null value or a null udfMeta yields a null sort string.
 */
package com.galderel.android.entities.sort.udf

import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.sort.Sorter

class UdfValueSortProvider : BaseUdfSortProvider<UdfValue> {

    constructor()

    constructor(key: String?) : super(key)

    /**
     * The keys match those in the DTOUdfMeta provider, so either list type can be sorted with the
     * same key names.
     */
    override fun init() {
        addMapping("Name", NameSortValueRetriever())
        addMapping("Desc", DescriptionSortValueRetriever())
    }

    private class NameSortValueRetriever : Sorter.SortValueRetriever<UdfValue> {
        override fun execute(source: UdfValue?): String? {
            return source?.udfMeta?.name
        }
    }

    private class DescriptionSortValueRetriever : Sorter.SortValueRetriever<UdfValue> {
        override fun execute(source: UdfValue?): String? {
            return source?.udfMeta?.description
        }
    }
}

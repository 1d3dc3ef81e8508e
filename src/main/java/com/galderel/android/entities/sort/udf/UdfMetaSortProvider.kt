/*
 * Registers two sort keys for lists of DTOUdfMeta items. "Name" sorts by the item's name and
 * "Desc" by its description, and both retrievers return null for a null item.
 */
package com.galderel.android.entities.sort.udf

import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.sort.Sorter

class UdfMetaSortProvider : BaseUdfSortProvider<DTOUdfMeta> {

    constructor()

    constructor(key: String?) : super(key)

    /**
     * Each key is paired with the retriever whose string the base provider sorts on.
     */
    override fun init() {
        addMapping("Name", NameSortValueRetriever())
        addMapping("Desc", DescriptionSortValueRetriever())
    }

    private class NameSortValueRetriever : Sorter.SortValueRetriever<DTOUdfMeta> {
        override fun execute(source: DTOUdfMeta?): String? {
            return source?.name
        }
    }

    private class DescriptionSortValueRetriever : Sorter.SortValueRetriever<DTOUdfMeta> {
        override fun execute(source: DTOUdfMeta?): String? {
            return source?.description
        }
    }
}

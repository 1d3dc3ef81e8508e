/*
 * Adapts the generic SearchHandler to batch quantities. The base class still assembles the search
 * data, but this handler returns the raw query kept in that data instead of the base result. It
 * also prefixes batch-number fields with the batch table name, so those columns can be told apart
 * in a query that joins the batch table.
 */
package com.galderel.android.modules.batch

import com.galderel.android.async.AsyncQueue
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBatch
import com.galderel.android.modules.barcode.parser.IBarcodeParser
import com.galderel.android.utilities.search.ISearchHandler
import com.galderel.android.utilities.search.SearchHandler

private const val BATCH_FIELD_NAME = "batch.number"

/**
 * A [SearchHandler] for batch quantities that returns the raw query assembled
 * in the search data.
 */
class BatchQuantitySearchHandler(
    searchListener: ISearchHandler.Listener,
    asyncQueue: AsyncQueue,
    searchDTOType: Class<out Persistent>,
    searchColumns: Array<String?>?
) : SearchHandler(searchListener, asyncQueue, searchDTOType, searchColumns) {

    override fun assembleSearchQuery(data: ISearchHandler.SearchData): String? {
        // The base call runs for its effect on data; its own return value is discarded.
        super.assembleSearchQuery(data)
        // Return the created query
        return data.rawQuery
    }

    override fun getRelativeFieldName(parser: IBarcodeParser, absoluteFieldName: String): String {
        val fieldName = super.getRelativeFieldName(parser, absoluteFieldName)
        // if we search on batch, prefix the field with the batch table name
        return if (absoluteFieldName.endsWith(BATCH_FIELD_NAME)) {
            DBUtilities.getReguarTableName(DTOBatch::class.java) + "." + fieldName
        } else {
            fieldName
        }
    }
}

package com.galderel.android.entities.checklist.table

import org.xmlpull.v1.XmlPullParser

/**
 * Collects elements until the end tag columnTypes is reached.
 */
class ColumnTypesTableParser(parser: XmlPullParser,
                             absoluteParentId: String) : TableElementsParser(parser, COLUMN_TYPES_ELEMENT_NAME, absoluteParentId)

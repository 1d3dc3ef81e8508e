/*
 * Parses a table's footer section, collecting its elements until the footer end tag, with case
 * ignored.
 */
package com.galderel.android.entities.checklist.table

import org.xmlpull.v1.XmlPullParser

class FooterTableParser(parser: XmlPullParser,
                        absoluteParentId: String) : TableElementsParser(parser, FOOTER_ELEMENT_NAME, absoluteParentId)

/*
 * Mutable holder of nullable series and table position strings.
 */
package com.galderel.android.modules.checklistInstance

class IndexedData(var seriesId: String?, var seriesIndex: String?, var tableId: String?, var tableRow: String?)

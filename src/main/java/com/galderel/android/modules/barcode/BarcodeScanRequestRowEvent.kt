/*
 * Event object holding one integer rowId and nothing else.
 */
package com.galderel.android.modules.barcode

class BarcodeScanRequestRowEvent(val rowId: Int)

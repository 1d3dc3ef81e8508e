/*
 * Event object holding the IBarcodeScanRequester that can receive a scanned barcode.
 */
package com.galderel.android.modules.barcode

class BarcodeScanRequestEvent(val requester: IBarcodeScanRequester)

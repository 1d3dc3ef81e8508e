// Stand-in for the Belritra data capture SDK's overlay type (com.belritra.datacapture.core.ui.overlay),
// which is not in this tree.
package com.belritra.datacapture.core.ui.overlay

interface DataCaptureOverlay

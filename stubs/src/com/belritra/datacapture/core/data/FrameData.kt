// Stand-in for the Belritra data capture SDK's camera frame type (com.belritra.datacapture.core.data),
// which is not in this tree.
package com.belritra.datacapture.core.data

interface FrameData

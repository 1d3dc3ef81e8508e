// Stand-in for the Belritra data capture SDK's dimension helper (com.belritra.datacapture.core.internal.sdk.utils),
// which is not in this tree.
package com.belritra.datacapture.core.internal.sdk.utils

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts density-independent pixels to pixels of the current display.
 */
fun pxFromDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

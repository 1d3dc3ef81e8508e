// Stand-in for the img.ly SDK's video trim slider (ly.img.android.pesdk.ui.widgets), which is not
// in this tree; the editor UI is not rebuilt, so it draws nothing.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Redraws the time marks after the source changed.
     */
    fun resetTimeView() {
        invalidate()
    }
}

// Stand-in for the img.ly SDK's editor UI container base class
// (ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer), which is not in this
// tree: a RelativeLayout; the tree's subclasses use only the layout itself.
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class ImgLyUIRelativeContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)

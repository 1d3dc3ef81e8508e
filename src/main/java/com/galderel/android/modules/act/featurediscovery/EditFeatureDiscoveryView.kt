/*
 * Renders a snapshot of one row inside a card for the long-tap hint. Every constructor runs init,
 * which inflates the layout and finds the image view. updateTargetViewState then fills that image
 * with a bitmap drawn from the target view and tints the card's background with the given color.
 */
package com.galderel.android.modules.act.featurediscovery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.sap.fsm.R

class EditFeatureDiscoveryView : LinearLayout {
    private val targetViewImage: ImageView

    //region Constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    //endregion

    init {
        inflate(context, R.layout.view_edit_feature_discovery, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.bg_view_edit_feature_discovery)

        // This lookup must come after inflate, because the image view exists only once the layout
        // is inflated.
        targetViewImage = findViewById(R.id.target_view)
    }

    fun updateTargetViewState(targetView: View, @ColorInt outerBackgroundColor: Int) {
        val viewWidth = targetView.width
        val viewHeight = targetView.height
        // The bitmap takes the target's current size, so the target must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(Color.TRANSPARENT)
        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_large) / 2
        // Each side is inset by half the large padding. For example, width 1000 and padding_large
        // 32 give left 16 and right 984 at full height.
        val rect = Rect(padding, 0, bitmap.width - padding, bitmap.height)
        val rectF = RectF(rect)
        val radius = context.resources.getDimensionPixelSize(R.dimen.activity_edit_feature_discovery_corner_radius).toFloat()

        canvas.drawARGB(0, 0, 0, 0)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        canvas.drawRoundRect(rectF, radius, radius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The target draws its own content over the white rounded rectangle drawn above.
        targetView.draw(canvas)

        // Sets the image height to the target's height so the card matches the row it copies.
        targetViewImage.layoutParams.height = viewHeight
        targetViewImage.setImageBitmap(bitmap)

        (background as? GradientDrawable)?.apply { setColor(outerBackgroundColor) }
    }
}

/*
 * Draws a font preview by turning the view's text into a vector path and painting it centered,
 * instead of using the normal text drawing. Characters outside the letter, number, punctuation and
 * separator classes are removed first. The last input and its stripped result are cached. If
 * nothing printable is left, the preview falls back to a string resource. The path is built at ten
 * times the text size and the canvas is scaled back by 0.1 around the view center.
 */
package ly.img.android.pesdk.ui.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.util.regex.Pattern
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.ui.text.R

/**
 * Text view that previews its font by drawing the text as a path, centered in the view.
 */
open class FontStyleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val drawBounds: MultiRect = MultiRect.obtain()
    val defaultText =
        resources.getText(R.string.pesdk_text_button_fontPreview).toString()

    /**
     * Symbols such as emoji or "+" fall outside these classes and are removed, so "A+1" becomes
     * "A1".
     */
    val textRegex = "[^\\p{L}\\p{N}\\p{P}\\p{Z}]"
    var cachedText: CharSequence? = null
    var cachedResult: String = ""

    fun stripText(text: CharSequence): String {
        // Only the last input is remembered, and it is matched by equality, so redrawing unchanged
        // text skips compiling the pattern again.
        if (text == cachedText) {
            return cachedResult
        }
        val result = Pattern.compile(textRegex).matcher(text).replaceAll("")

        cachedText = text
        cachedResult = result

        return result
    }

    val drawPaint = TextPaint().apply {
        this.style = Paint.Style.FILL
    }
    val drawPath = Path()

    init {
        includeFontPadding = false

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    // Final, because it is called from the constructor.
    final override fun setLayerType(layerType: Int, paint: Paint?) {
        super.setLayerType(layerType, paint)
    }

    /**
     * super.draw is never called, so View does not draw its background or its own text layout;
     * only the path below is painted.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        drawPaint.color = textColors.getColorForState(drawableState, textColors.defaultColor)
        drawPaint.typeface = typeface
        // Paired with the 0.1 scale below, a textSize of 14 builds the path at 140 and shows it at
        // 14.
        drawPaint.textSize = 10 * textSize
        var text: String? = stripText(getText())
        // Text that strips down to nothing, such as emoji only, falls back to defaultText.
        if (text.isNullOrBlank()) {
            text = null
        }
        val usedText = text ?: defaultText
        drawPaint.getTextPath(usedText, 0, usedText.length, 0f, 0f, drawPath)
        drawPath.computeBounds(drawBounds, false)

        canvas.scale(0.1f, 0.1f, width / 2f, height / 2f)

        // This moves the path bounds so their center sits at the view center in unscaled units.
        // That point is the scale pivot, so the text stays centered after scaling.
        canvas.translate(
            -drawBounds.left + (width - drawBounds.width) / 2,
            -drawBounds.top + (height - drawBounds.height) / 2
        )

        canvas.drawPath(drawPath, drawPaint)
    }
}

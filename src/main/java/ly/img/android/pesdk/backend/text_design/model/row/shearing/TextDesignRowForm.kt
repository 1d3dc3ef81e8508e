/*
 * Paints a decorative shape in place of text as one row of a text design. The row has no words,
 * dummy attributes, a fixed width and height, and an optional shear angle. The form type picks
 * bars, dotted bars or rounded lines. Each shape is laid out inside the row's frame using pooled
 * rectangles, which are recycled after drawing. The paint takes its color from the attributes.
 */
package ly.img.android.pesdk.backend.text_design.model.row.shearing

import android.graphics.Canvas
import android.graphics.Paint

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

class TextDesignRowForm(width: Float, height: Float, shearingAngle: Float = 0.0f, type: FormType) : TextDesignRow(Words(), width, TextDesignAttributes.DUMMY) {
    protected var type: FormType = type
    /**
     * The paint is created on first use, so its color is read from attributes.textColor only at
     * that moment.
     */
    val paint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            color = attributes.textColor
            style = Paint.Style.FILL
        }
    }

    enum class FormType {
        rect,
        doubleRect,
        doubleRectFirstPunctuated,
        doubleRectSecondPunctuated,
        longLine,
        longAndShortLine
    }

    /**
     * The height is set here because the base constructor takes only the width. The stored shear
     * angle is applied as a skew by the renderer before render.
     */
    init {
        size.height = height
        this.shearingAngle = shearingAngle
    }

    /**
     * A single element with empty text covers the whole text frame, so the row is laid out as one
     * block.
     */
    override fun calculateLayoutElements(): List<TextDesignElement> {
        return arrayListOf(TextDesignElement("", textFrame, attributes.font))
    }

    override fun render(canvas: Canvas) {
        when (type) {
            FormType.doubleRect, FormType.doubleRectFirstPunctuated, FormType.doubleRectSecondPunctuated -> {
                // The frame is split into thirds, giving a top bar and a bottom bar with a gap
                // between them. For example, a height of 30 gives bars at 0–10 and 20–30 relative
                // to the top.
                val sectionHeight = frame.height / 3f
                val r1 = MultiRect.obtain().apply {
                    top = frame.top
                    left = frame.left
                    right = left + frame.width
                    bottom = top + sectionHeight
                }
                val r2 = MultiRect.obtain().apply {
                    top = frame.top + sectionHeight * 2
                    left = frame.left
                    right = left + frame.width
                    bottom = top + sectionHeight
                }
                when (type) {
                    FormType.doubleRect -> {
                        canvas.drawRect(r1, paint)
                        canvas.drawRect(r2, paint)
                    }
                    FormType.doubleRectFirstPunctuated -> {
                        fillRectHorizontalPunctuated(r1, canvas)
                        canvas.drawRect(r2, paint)
                    }
                    FormType.doubleRectSecondPunctuated -> {
                        canvas.drawRect(r1, paint)
                        fillRectHorizontalPunctuated(r2, canvas)
                    }
                    else -> throw RuntimeException()
                }
                r1.recycle()
                r2.recycle()
            }
            FormType.rect -> {
                canvas.drawRect(frame, paint)
            }
            FormType.longLine -> {
                // Only the top half of the frame is filled. A corner radius of half the bar's
                // height makes both ends fully round; a height of 20 gives a bar 10 tall with
                // radius 5.
                val h = frame.height / 2f
                val r = MultiRect.obtain().apply {
                    top = frame.top
                    left = frame.left
                    right = left + frame.width
                    bottom = top + h
                }
                canvas.drawRoundRect(r, r.height / 2f, r.height / 2f, paint)
                r.recycle()
            }
            FormType.longAndShortLine -> {
                // With a height of 100: the first bar spans 20–40 at full width. The second bar
                // spans 85–100 and is half the width, centered.
                val h = frame.height / 5f
                val h1 = h * 0.75f
                val r1 = MultiRect.obtain().apply {
                    top = frame.top + h
                    left = frame.left
                    right = left + frame.width
                    bottom = top + h
                }
                val r2 = MultiRect.obtain().apply {
                    top = frame.bottom - h1
                    left = frame.centerX() - frame.width / 4f
                    right = frame.centerX() + frame.width / 4f
                    bottom = top + h1
                }
                canvas.drawRoundRect(r1, r1.height() / 2f, r1.height() / 2f, paint)
                canvas.drawRoundRect(r2, r2.height() / 2f, r2.height() / 2f, paint)
                r1.recycle()
                r2.recycle()
            }
        }

    }

    /**
     * Each dot's radius is half the rectangle's height. Dot centers step by four radii, leaving a
     * gap of one diameter between dots. The loop stops before right minus radius, so dots stay
     * inside the rectangle. For example, width 100 and height 10 give centers at 5, 25, 45, 65 and
     * 85.
     */
    private fun fillRectHorizontalPunctuated(r1: MultiRect, canvas: Canvas) {
        val radius = r1.height / 2
        var startX = r1.left + radius
        val endX = r1.right - radius
        val y = r1.centerY()
        while (startX < endX) {
            canvas.drawCircle(startX, y, radius, paint)
            startX += radius * 4
        }
    }

}

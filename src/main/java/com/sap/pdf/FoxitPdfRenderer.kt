/*
 * Adapts the PDF library to IPdfRenderer. loadFile opens a document, and selectPage picks a page
 * and sets it up. The size, render and form field calls then act on that selected page. The
 * library counts pages and form field indexes from one, while callers pass zero-based pages. Form
 * fields of the selected page are cached and rebuilt lazily. selectPage and updateFormField mark
 * the cache dirty, so the next formFields call reads it again. updateFormField saves to the path
 * from loadFile, so loadFile must run first.
 */
package com.sap.pdf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import com.galderel.extensions.empty
import com.lorronor.quickpdflibrary.FoxitQPLAndroid1811
import kotlin.math.abs

private const val ROTATION_90_DEGREES = 90
private const val ROTATION_270_DEGREES = 270
private const val ORIGIN_TOP_LEFT = 1

private const val EDGE_X = 0
private const val EDGE_Y = 1
private const val EDGE_WIDTH = 2
private const val EDGE_HEIGHT = 3

private const val COLOR_COMPONENT_RED = 1
private const val COLOR_COMPONENT_GREEN = 2
private const val COLOR_COMPONENT_BLUE = 3

/**
 * Implementation of [IPdfRenderer] custom interface using Foxit library
 */
internal class FoxitPdfRenderer(private val pdfLibrary: FoxitQPLAndroid1811) : IPdfRenderer {

    /**
     * Cache of the selected page's fields. Its own monitor guards the rebuild in formFields.
     */
    private val currentPageFormFields: MutableList<IFormField> = mutableListOf()
    private var filePath: String? = null
    /**
     * Starts true, so the first formFields call reads from the library.
     */
    private var formFieldsDirty = true

    override fun isSupported(): Boolean = true

    override fun formFields(): Collection<IFormField> {
        synchronized(currentPageFormFields) {
            if (formFieldsDirty) {
                currentPageFormFields.clear()
                currentPageFormFields.addAll(getFormFields())
                formFieldsDirty = false
            }
        }
        return currentPageFormFields
    }

    /**
     * Saves the whole document after each change, then marks the cache dirty so cached field
     * values match the file.
     */
    override fun updateFormField(formField: IFormField, value: String?) {
        pdfLibrary.run {
            SetFormFieldValue(formField.index, value)
            SaveToFile(filePath)
        }
        formFieldsDirty = true
    }

    override fun loadFile(filePath: String) {
        this.filePath = filePath
        pdfLibrary.LoadFromFile(filePath, String.empty())
    }

    override fun pageCount() = pdfLibrary.PageCount()

    /**
     * Turns the zero-based index into the library's one-based page number. A page whose rotation
     * is 90 or 270 degrees is rotated by that same amount. The origin then moves to the top-left
     * corner and NeedAppearances is set to 0. Later size and field queries see this page state.
     */
    override fun selectPage(index: Int) {
        pdfLibrary.run {
            SelectPage(index + 1)
            val rotation = PageRotation()
            if (rotation == ROTATION_90_DEGREES || rotation == ROTATION_270_DEGREES) {
                RotatePage(rotation)
            }
            SetOrigin(ORIGIN_TOP_LEFT)
            SetNeedAppearances(0)
        }
        formFieldsDirty = true
    }

    /**
     * Maps the view matrix onto a page region. The X translation and Y translation, each divided
     * by the scale, give the top-left corner in page units.
     */
    override fun renderPageToBitmap(matrix: Matrix, rect: Rect, currentPage: Int, minScale: Float): Bitmap? {
        val scale: Double
        val values = MatrixUtils.getMatrixValuesArray(matrix)
        // Only MSCALE_X is read, so the same scale applies to both axes.
        scale = values[Matrix.MSCALE_X].toDouble()
        val left = abs(values[Matrix.MTRANS_X] / scale)
        val top = abs(values[Matrix.MTRANS_Y] / scale)
        val fw = pageWidth().toDouble()
        val fh = pageHeight().toDouble()
        // Shrink the rendered area when the scaled page does not fit into rect
        val heightDiff = rect.height() - scale * fh
        // Example: with scale 2, page height 600 and rect height 1000, heightDiff is -200, so
        // fhPage is 600 - 200 / 2 = 500 page units. A positive difference keeps the full height,
        // and width works the same way.
        val fhPage = if (heightDiff > 0.0) fh else fh - abs(heightDiff) / scale
        val widthDiff = rect.width() - scale * fw
        val fwPage = if (widthDiff > 0.0) fw else fw - abs(widthDiff) / scale
        pdfLibrary.SetRenderScale(scale)
        pdfLibrary.SetRenderArea(left, top, fwPage, fhPage)
        // Renders at 72 DPI with a zero-based currentPage turned into one-based. The returned
        // bytes are an encoded image that BitmapFactory decodes.
        val bytePixels = pdfLibrary.RenderPageToString(72.0, currentPage + 1, 0)
        return BitmapFactory.decodeByteArray(bytePixels, 0, bytePixels.size)
    }

    /**
     * Returns the library's width as the height when the page rotation reads 90 or 270 degrees.
     * pageWidth mirrors this.
     */
    override fun pageHeight(): Float {
        val rotation = pdfLibrary.PageRotation()
        val result: Double = if (rotation == ROTATION_90_DEGREES || rotation == ROTATION_270_DEGREES) {
            pdfLibrary.PageWidth()
        } else {
            pdfLibrary.PageHeight()
        }

        return result.toFloat()
    }

    override fun pageWidth(): Float {
        val rotation = pdfLibrary.PageRotation()
        val result: Double = if (rotation == ROTATION_90_DEGREES || rotation == ROTATION_270_DEGREES) {
            pdfLibrary.PageHeight()
        } else {
            pdfLibrary.PageWidth()
        }

        return result.toFloat()
    }

    /**
     * Checks every document field from index 1 to count and keeps those on the selected page. A
     * count of 0 gives an empty list.
     */
    private fun getFormFields(): Collection<IFormField> {
        val fields = mutableListOf<IFormField>()
        val page = pdfLibrary.SelectedPage()
        val count: Int = pdfLibrary.FormFieldCount()

        val formFieldsAtIndexes = (1..count)
            .filter { pdfLibrary.GetFormFieldPage(it) == page }

        formFieldsAtIndexes.forEach {
            val attributes = createFormFieldAttributes(it)
            fields.add(createFormField(attributes, pdfLibrary.GetFormFieldValue(it)))
        }

        return fields
    }

    private fun createFormFieldAttributes(formFieldIndex: Int): FormFieldAttributes {
        val type = getFormFieldType(formFieldIndex)
        // Asks the library for components 1, 2 and 3 as red, green and blue. Color.rgb packs them
        // into one opaque colour int.
        val red = pdfLibrary.GetFormFieldColor(formFieldIndex, COLOR_COMPONENT_RED).toInt()
        val green = pdfLibrary.GetFormFieldColor(formFieldIndex, COLOR_COMPONENT_GREEN).toInt()
        val blue = pdfLibrary.GetFormFieldColor(formFieldIndex, COLOR_COMPONENT_BLUE).toInt()
        val fontColor = Color.rgb(red, green, blue)

        return FormFieldAttributes(
            type = type,
            index = formFieldIndex,
            x = pdfLibrary.GetFormFieldBound(formFieldIndex, EDGE_X).toFloat(),
            y = pdfLibrary.GetFormFieldBound(formFieldIndex, EDGE_Y).toFloat(),
            width = pdfLibrary.GetFormFieldBound(formFieldIndex, EDGE_WIDTH).toFloat(),
            height = pdfLibrary.GetFormFieldBound(formFieldIndex, EDGE_HEIGHT).toFloat(),
            fontColor = fontColor
        )
    }

    // Maps the Foxit form field type codes to the form field type names
    @FormFieldType
    private fun getFormFieldType(formFieldIndex: Int): String {
        // Any code outside the listed ones becomes unknown, and createFormField turns that into an
        // unsupported field.
        return when (pdfLibrary.GetFormFieldType(formFieldIndex)) {
            1 -> FORM_FIELD_TYPE_TEXT
            2 -> FORM_FIELD_TYPE_PUSHBUTTON
            3 -> FORM_FIELD_TYPE_CHECKBOX
            4 -> FORM_FIELD_TYPE_RADIOBUTTON
            5 -> FORM_FIELD_TYPE_CHOICE
            6 -> FORM_FIELD_TYPE_SIGNATURE
            7 -> FORM_FIELD_TYPE_PARENT
            else -> FORM_FIELD_TYPE_UNKNOWN
        }
    }

}

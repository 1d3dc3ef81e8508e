package com.galderel.android.modules.checklistInstance.reportView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.PageInfo
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.View.MeasureSpec
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.EditText
import android.widget.FrameLayout

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.task.ITaskListener
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.extensions.equalsAny
import com.sap.checklists.utilities.ChecklistVariableProcessor
import com.sap.checklists.widgets.IChecklistElementAttribute

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace

private const val TAG = "StandaloneReportTask"
private const val PDF_PAGE_DEFAULT_SIZE = 1000f
private const val PDF_SCALE = 4

class StandaloneReportTask(
    context: Context,
    private val reportViewFile: File,
    private val reportViewPdfFile: File,
    private val instanceGuid: String,
    renderMode: Int,
    val evaluator: IJavaScriptEvaluator,
    private val variableProcessor: ChecklistVariableProcessor<DTOSyncObject>
) {

    /**
     * Render mode to be used for the pdf page.
     */
    private val renderMode: Int = if (!renderMode.equalsAny(
            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY,
            PdfRenderer.Page.RENDER_MODE_FOR_PRINT
        )
    ) PdfRenderer.Page.RENDER_MODE_FOR_PRINT else renderMode

    private val context: WeakReference<Context> = WeakReference(context)

    /**
     * Executes the generation of the standalone report using the given scope for ui and background thread.
     * @param uiScope: The scope of the main thread
     * @param backgroundScope: The scope of the background thread
     * @param listener: The listener to notify of the task progress
     */
    fun execute(
        uiScope: CoroutineScope,
        backgroundScope: CoroutineContext,
        listener: ITaskListener?
    ) {

        // Both listener callbacks run on the ui scope, and generation runs on the background
        // context. A null listener simply skips the notifications.
        uiScope.launch {
            listener?.willStartTask()

            // withContext suspends until generation finishes. If uiScope is cancelled first,
            // didFinishTask is not called.
            val result = withContext(backgroundScope) {
                generateOfflineReport()
            }

            // A null result means success; otherwise it carries the last error that was recorded.
            listener?.didFinishTask(result)
        }
    }

    //region PDF generation

    private val nonEditableElementAttributesListener = object : IChecklistElementAttribute {

        override fun canBeEdited(): Boolean {
            return false
        }

        override fun isClosed(): Boolean {
            return true
        }

        override fun isReportGeneration(): Boolean {
            return true
        }

        override fun isShownAttachmentPicker(): Boolean {
            return false
        }
    }

    /**
     * Generates the checklist report pdf from the report template and the checklist data.
     * @return result of the report generation. If it succeded returns null, otherwise a [GalderelException]
     */
    @WorkerThread
    fun generateOfflineReport(): GalderelException? {
        var result: GalderelException? = null
        var document: PdfDocument? = null
        // The task holds the context weakly, so it can be collected before the background work
        // runs. In that case the report fails without touching the data source.
        val context = context.get() ?: return GalderelException(
            GalderelException.Error.NormalException,
            "Error while getting context", null
        )
        val dataSource =
            ChecklistDataSource(instanceGuid, variableProcessor, evaluator)
        // If initialization fails, no PdfDocument is created and close receives null, so only the
        // evaluator is cleaned up.
        if (dataSource.initialize(context)) {

            val pdfDocument = PdfDocument() //required due to smart cast error
            document = pdfDocument
            try {
                PdfRenderer(
                    ParcelFileDescriptor.open(reportViewFile, ParcelFileDescriptor.MODE_READ_ONLY)
                ).use { r ->
                    (0 until r.pageCount).forEach { i ->
                        try {
                            r.openPage(i).use { page ->
                                drawPage(
                                    page = page, pageIndex = i,
                                    document = pdfDocument,
                                    dataSource = dataSource, context = context,
                                    listener = nonEditableElementAttributesListener
                                )
                            }
                        } catch (e: Exception) {
                            result = GalderelException(
                                GalderelException.Error.ExternalException,
                                "Error while rendering pdf page",
                                e.message
                            )
                        }
                    }
                    // Writing happens inside the renderer's use block, after every page is
                    // finished. No page can still be open when writeTo runs.
                    writeToFile(pdfDocument, reportViewPdfFile)
                }

            } catch (e: Exception) {
                result = GalderelException(
                    GalderelException.Error.ExternalException,
                    "Error while creating pdf document",
                    e.message
                )
            }
        } else {
            result = GalderelException(
                GalderelException.Error.NormalException,
                "Error initializing checklist data source", null
            )
        }

        // Cleanup always runs, on success and on every error path, after the renderer has been
        // closed.
        evaluator.cleanUp()
        close(document)

        return result
    }

    /**
     * Errors while closing are only logged, so they never replace the result of the generation.
     */
    private fun close(document: PdfDocument?) {
        if (document != null) {
            try {
                document.close()
            } catch (e: Exception) {
                Trace.e(TAG, "Error closing PdfDocument class", e)
            }
        }
    }

    /**
     * Writes the generated pdf to the given file, replacing any existing one
     * @param file: the file where to write the pdf
     */
    private fun writeToFile(document: PdfDocument, file: File) {
        // Any earlier report at this path is deleted first, so the output holds only the new
        // document.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        document.writeTo(FileOutputStream(file))
    }

    /**
     * Draws a page with given template and data on the document
     * @param page: The template page
     * @param pageIndex: The index of the page
     * @param document: The document to draw the page on
     * @param dataSource: The source of the report elements
     * @param context: The context in which to create the element views
     * @param listener: The attribute listener for the report elements
     */
    private fun drawPage(
        page: PdfRenderer.Page, pageIndex: Int, document: PdfDocument,
        dataSource: ChecklistDataSource,
        context: Context, listener: IChecklistElementAttribute
    ) {

        // Template pages are rasterized at PDF_SCALE times their point size, so a 595 x 842 page
        // becomes a 2380 x 3368 bitmap. The output page takes the same enlarged size, which keeps
        // text and element views sharp.
        var pageWidth = page.width * PDF_SCALE
        var pageHeight = page.height * PDF_SCALE

        val pageBitmap =
            Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(pageBitmap)
        // The bitmap is filled with white before the template is rendered. Transparent areas of
        // the template page therefore come out white rather than transparent in the output.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(pageBitmap, 0f, 0f, null)

        //draw template
        val matrix = Matrix()
        // The matrix has to match PDF_SCALE so the template fills the bitmap exactly. With an
        // identity matrix, only the top left quarter would be painted.
        matrix.setScale(PDF_SCALE.toFloat(), PDF_SCALE.toFloat())
        page.render(pageBitmap, null, matrix, renderMode)
        val pdfPage = document
            .startPage(
                PageInfo.Builder(pageWidth, pageHeight, pageIndex).create()
            )
        pdfPage.canvas.run {
            drawBitmap(pageBitmap, 0f, 0f, null) //draw template
        }
        //draw data and recreate objects
        var reportElements: List<ReportViewElement<AbstractChecklistElement>>? =
            dataSource.reportViewElements[pageIndex + 1]
        val rescaleFactor = pageWidth / PDF_PAGE_DEFAULT_SIZE

        if (reportElements != null) {
            drawElementViews(
                reportElements, context,
                pageWidth, pageHeight, rescaleFactor,
                pdfPage, listener
            )
        }

        // Every startPage must be matched by finishPage before the next page is started. It runs
        // even when a page has no elements.
        document.finishPage(pdfPage)
    }

    /**
     * Makes sure to recreate the report elements and to draw them on the given pdf page.
     * @param reportElements: the elements to convert and draw on the pdf page
     * @param context: the context in which to create the element views
     * @param pageWidth: the expected width of the pdf page
     * @param pageHeight: the given height of the pdf page
     * @param scale: the scale to be applied to the element views
     * @param pdfPage: the pdf page on which the views will be drawn
     * @param listener: the attribute listener for the report elements
     */
    private fun drawElementViews(
        reportElements: List<ReportViewElement<AbstractChecklistElement>>,
        context: Context, pageWidth: Int, pageHeight: Int, scale: Float, pdfPage: PdfDocument.Page,
        listener: IChecklistElementAttribute
    ) {

        val elementsContainer = FrameLayout(context)
        // The container is sized to the full scaled page so that element coordinates share the
        // template bitmap's coordinate space.
        elementsContainer.layoutParams = LayoutParams(
            pageWidth,
            pageHeight
        )
        val widthMeasureSpec = makeMeasureSpec(pageWidth, MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = makeMeasureSpec(pageHeight, MeasureSpec.UNSPECIFIED)

        elementsContainer.measure(widthMeasureSpec, heightMeasureSpec)
        elementsContainer.layout(
            0,
            0,
            pageWidth,
            pageHeight
        )

        // All views are attached before the single draw call. Each element is then destroyed
        // against the same container, so views are recreated for every page.
        reportElements.forEach { createElementView(it, elementsContainer, scale, listener, context) }

        //draw into canvas
        elementsContainer.draw(pdfPage.canvas)

        reportElements.forEach { it.destroy(elementsContainer) }
    }

    /**
     * Creates the view of the [reportElement] and prepares it for pdf creation. The view will be set
     * at the given coordinates and of the given size stored in the data source.
     * @param reportElement: the element to map to report view and draw in the canvas
     * @param elementsContainer: the container of the elements. The views will be created in it.
     * @param scale: the scale to be applied to bring back the element views to the page size
     * @param listener: report element attribute values
     */
    private fun createElementView(
        reportElement: ReportViewElement<AbstractChecklistElement>,
        elementsContainer: FrameLayout, scale: Float, listener: IChecklistElementAttribute,
        context: Context
    ) {

        //recreate the report element pointing to the new container
        reportElement.setDrawingBackground(false)
        // These modes are set before initialize, so the view is built without a background and in
        // report form.
        reportElement.setPdfReportMode(true)
        // The element is re-initialized into the offscreen container with the non-editable
        // attributes. These report the element as closed and read-only, and hide the attachment
        // picker.
        reportElement.initialize(
            context,
            elementsContainer,
            null,
            listener
        )
        val att = reportElement.attributes
        //map the element view from the 1000 px page to the actual page size
        val elementHeight = (att.height * scale).toInt()
        val elementWidth = (att.width * scale).toInt()
        val reportView = reportElement.view
        // Converting to Int truncates, so sizes can be up to one pixel smaller than the exact
        // scaled value.
        reportView.layoutParams.width = elementWidth
        reportView.layoutParams.height = elementHeight
        reportView.x = att.x * scale
        reportView.y = att.y * scale
        // EXACTLY specs force the view to the scaled box no matter what its own content would
        // prefer.
        val widthMeasureSpec =
            makeMeasureSpec(elementWidth, MeasureSpec.EXACTLY)
        val heightMeasureSpec =
            makeMeasureSpec(elementHeight, MeasureSpec.EXACTLY)
        reportView.measure(widthMeasureSpec, heightMeasureSpec)
        reportView.layout(
            0,
            0,
            elementWidth,
            elementHeight
        )
        // The font size is scaled by the same factor as the geometry, so text keeps its proportion
        // to the element box.
        adjustViewStyle(reportView, reportElement, scale)
        reportView.requestLayout()
    }

    /**
     * Adjust the style settings of the view so it matches the editable version of the element.
     * @param view: the view of the element
     * @param reportElement: the report element type
     * @param scale: the scale to be applied to size related properties
     */
    private fun adjustViewStyle(
        view: View,
        reportElement: ReportViewElement<*>,
        scale: Float
    ) {
        //adjust font size based on the scaling done now
        adjustViewFontSize(view, reportElement, scale)
        (view as? EditText)?.background = null //hide editText underline
    }
}
//endregion

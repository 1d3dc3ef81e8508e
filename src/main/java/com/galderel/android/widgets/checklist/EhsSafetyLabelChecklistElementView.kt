/*
 * Shows a checklist element as a safety label. initialize binds the title, message, hazard
 * background, two symbol images and an internal view from the layout given by getLayoutResId. The
 * first notifyDataChanged call styles the hazard background from the element's signal word and
 * loads each non-empty symbol name as an SVG asset. Parsing and rendering run on
 * Dispatchers.Default inside uiScope, and the Picture is set on its image view afterwards.
 * initialize must run before notifyDataChanged, because the lateinit views are read there, and
 * detaching from the window cancels uiScope.
 */
package com.galderel.android.widgets.checklist

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Picture
import android.graphics.drawable.PictureDrawable
import android.graphics.text.LineBreaker
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Px

import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.checklist.element.EhsSafetyLabelChecklistElement
import com.galderel.android.entities.util.DefaultHazardTypeProvider
import com.galderel.android.utilities.MobileConfig
import com.galderel.extensions.StringExtensions
import com.sap.checklists.widgets.IChecklistElementAttribute
import com.sap.fsm.R

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asset subfolder that starts every symbol path built by createEhsSafetyLabelSvgImageAssetPath.
 */
private const val EHS_ASSETS_FOLDER_PATH = "ehs"

class EhsSafetyLabelChecklistElementView(context: Context) :
    AbstractChecklistElementView<EhsSafetyLabelChecklistElement>(context) {

    private lateinit var title: TextView
    private lateinit var message: TextView
    private lateinit var hazardView: View
    lateinit var symbolLeft: ImageView
    lateinit var symbolRight: ImageView
    private lateinit var internalView: View

    /**
     * Makes notifyDataChanged style the hazard view and start symbol loading only once per view
     * instance; it is set even when neither symbol is loaded.
     */
    private var isInitialized = false

    override fun initialize(
        onElementClickListener: IChecklistElementClickListener,
        onElementAttributesListener: IChecklistElementAttribute,
        element: EhsSafetyLabelChecklistElement,
        elementIndex: Int,
    ) {
        super.initialize(onElementClickListener, onElementAttributesListener, element, elementIndex)
        title = findViewById(R.id.ehs_title)
        message = findViewById(R.id.ehs_message)
        hazardView = findViewById(R.id.activityHazardBackground)
        symbolLeft = findViewById(R.id.ehs_symbol_left)
        symbolRight = findViewById(R.id.ehs_symbol_right)
        internalView = findViewById(R.id.detail_internal_image)
        message.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
        hazardView.setPadding(0, 0, 0, 0)
    }

    override fun notifyDataChanged() {
        super.notifyDataChanged()
        if (!isInitialized) {
            val hazardTypeProvider = DefaultHazardTypeProvider(element.signalWord)
            hazardTypeProvider.setupHazardView(hazardView)
            if (StringExtensions.isNotNullOrEmpty(element.symbolLeft)) {
                // The image width is read when the rendering block runs. If the view has not been
                // laid out yet it is 0, and getSvgPicture then falls back to the SVG view box or
                // to a quarter of the configured width.
                uiScope.launch {
                    val picture = withContext(Dispatchers.Default) {
                        getSvgPicture(
                            symbolName = element.symbolLeft!!,
                            assets = context.assets,
                            imageWidth = symbolLeft.width.toFloat(),
                            fallbackWidth = MobileConfig.getMobileConfig(context).width / 4f)
                    }
                    picture?.let {
                        symbolLeft.setImageDrawable(PictureDrawable(it))
                    }
                }
            }

            if (StringExtensions.isNotNullOrEmpty(element.symbolRight)) {
                // Same flow as the left symbol, here with the coroutine launched on
                // Dispatchers.Main.
                uiScope.launch(Dispatchers.Main) {
                    val picture = withContext(Dispatchers.Default) {
                        getSvgPicture(
                            symbolName = element.symbolRight!!,
                            assets = context.assets,
                            imageWidth = symbolRight.width.toFloat(),
                            fallbackWidth = MobileConfig.getMobileConfig(context).width / 4f)
                    }
                    picture?.let {
                        symbolRight.setImageDrawable(PictureDrawable(it))
                    }
                }
            }
            isInitialized = true
        }
    }

    /**
     * Renders the symbol into a square viewport whose side is imageWidth when non-zero, else the
     * document view box width, else fallbackWidth. For example, with a width of 0, no view box and
     * a configured width of 1080, the side is 1080 / 4 = 270 px.
     */
    private fun getSvgPicture(
        symbolName: String,
        assets: AssetManager,
        @Px imageWidth: Float,
        @Px fallbackWidth: Float,
    ): Picture? {
        val svgPathWithExtension = createEhsSafetyLabelSvgImageAssetPath(symbolName)
        // AndroidSVG declares this call as throwing on an unreadable or unparseable asset, so a
        // bad symbol name ends the coroutine with an exception instead of returning null.
        val fromAsset = SVG.getFromAsset(assets, svgPathWithExtension)

        // square viewport: the same size is used for width and height
        return fromAsset.renderToPicture(RenderOptions()
            .viewPort(
                0f, 0f,
                if (imageWidth != 0f) imageWidth else {
                    // Only the view box width is used, so a non-square view box still gets a
                    // square viewport.
                    if (fromAsset.documentViewBox != null) {
                        fromAsset.documentViewBox.width()
                    } else {
                        fallbackWidth
                    }
                },
                if (imageWidth != 0f) imageWidth else {
                    if (fromAsset.documentViewBox != null) {
                        fromAsset.documentViewBox.width()
                    } else {
                        fallbackWidth
                    }
                }
            ))
    }

    override fun getLayoutResId(): Int {
        return R.layout.checklist_ehs_element_item
    }

    override fun getDetailViews(): MutableCollection<TextView> {
        return Collections.singletonList(message)
    }

    override fun getTitleViews(): MutableList<TextView> {
        return Collections.singletonList(title)
    }

    override fun getInternalView(): View {
        return internalView
    }

    /**
     * Builds "ehs/", then the symbol name as converted by StringExtensions.toUpperCase, then
     * ".svg".
     */
    private fun createEhsSafetyLabelSvgImageAssetPath(svg: String): String {
        return buildString {
            append(EHS_ASSETS_FOLDER_PATH)
            append("/")
            append(StringExtensions.toUpperCase(svg, false))
            append(".svg")
        }
    }

    /**
     * Cancelling first stops pending renders from setting drawables after the view has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        ScopeProvider.cancel(uiScope)
        super.onDetachedFromWindow()
    }
}

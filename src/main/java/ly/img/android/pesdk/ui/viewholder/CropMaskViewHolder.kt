package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropMaskView

/**
 * The default holder to display a mask in the ui.
 */
@Keep
open class CropMaskViewHolder
@Keep
constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v), View.OnClickListener {

    /**
     * The root view for the item.
     * This View will get into selected State when the item is selected.
     */
    val contentHolder: View
    private val textView: TextView?

    private val maskImage: CropMaskView?

    private val assetConfig: AssetConfig
    private val cropAspectAssets: ConfigMap<CropAspectAsset>

    private var currentItemData: CropAspectItem? = null

    init {
        // The non-null assertion makes a layout without a contentHolder view fail here at
        // construction, while the label and image views are optional and every use of them is
        // null-safe.
        contentHolder = v.findViewById(R.id.contentHolder)!!
        contentHolder.setOnClickListener(this)

        textView = v.findViewById(R.id.label)

        maskImage = v.findViewById(R.id.aspectImage)

        assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
        cropAspectAssets = assetConfig.getAssetMap(CropAspectAsset::class.java)
    }

    /**
     * Show if the item is selected or not.
     *
     * @param selected true if selected
     */
    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }

    /**
     * On click on the item
     *
     * @param v The item view
     */
    override fun onClick(v: View) {
        dispatchSelection()
        dispatchOnItemClick()
    }

    /**
     * Require the Thumbnail image in the async part of the holder
     *
     * @param item the data this viewHolder is bound to
     * @return the thumbnail bitmap, or null if there is no item.
     */
    override fun createAsyncData(item: CropAspectItem?): Bitmap? {
        // The thumbnail is requested at 64 density-independent units in pixels, so with a
        // uiDensity of 2.0 the bitmap side is 128.
        return item?.getThumbnailBitmap((64 * uiDensity).roundToInt())
    }

    override fun bindData(rawItem: CropAspectItem) {
        val bindedData = rawItem
        currentItemData = bindedData

        // Only a CropMaskItem gets a label, and any other CropAspectItem is shown with a null
        // text.
        val item = if (bindedData is CropMaskItem) {
            bindedData
        } else {
            null
        }

        textView?.text = item?.getName(cropAspectAssets)
        // The mask image is made visible on every bind, whatever the item type.
        maskImage?.visibility = View.VISIBLE
    }
}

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
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropAspectView
import ly.img.android.pesdk.ui.widgets.ImageSourceView

/**
 * The default holder to display a crop aspect in the ui.
 */
@Keep
open class CropViewHolder
@Keep
constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v), View.OnClickListener {

    /**
     * The root view for the item.
     * This View will get into selected State when the item is selected.
     */
    val contentHolder: View
    private val textView: TextView?

    private val iconView: ImageSourceView?
    private val aspectImage: CropAspectView?

    private val assetConfig: AssetConfig
    private val cropAspectAssets: ConfigMap<CropAspectAsset>

    private var currentItemData: CropAspectItem? = null

    init {
        contentHolder = v.findViewById(R.id.contentHolder)!!
        contentHolder.setOnClickListener(this)

        textView = v.findViewById(R.id.label)

        iconView = v.findViewById(R.id.icon)
        aspectImage = v.findViewById(R.id.aspectImage)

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
        // A click on an already selected toggle item first advances it to its next aspect and
        // redraws this row; the selection and click events are dispatched after that in both
        // cases.
        if (contentHolder.isSelected) {
            val item = currentItemData
            if (item is ToggleAspectItem) {
                item.next()
                dispatchInvalidate()
            }
        }
        dispatchSelection()
        dispatchOnItemClick()
    }

    /**
     * Require the Thumbnail image in the async part of the holder
     *
     * @param item the data this viewHolder is bound to
     * @return the thumbnail bitmap, or null if the item has a static thumbnail.
     */
    override fun createAsyncData(item: CropAspectItem): Bitmap? {
        // Items with a static thumbnail are drawn from their thumbnailSource in bindData, so no
        // bitmap is rendered off the main thread for them.
        return if (!item.hasStaticThumbnail()) {
            item.getThumbnailBitmap((64 * uiDensity).roundToInt())
        } else {
            null
        }
    }

    override fun bindData(rawItem: CropAspectItem) {
        // The raw item is kept so a later click can still reach the toggle item, whereas the views
        // below are filled from its currently chosen aspect.
        currentItemData = rawItem
        // A toggle item shows its currently chosen aspect
        val item = if (rawItem is ToggleAspectItem) rawItem.currentItem else rawItem

        textView?.text = item.getName(cropAspectAssets)

        // Exactly one of the icon and the aspect view is left visible, except that a free crop
        // aspect hides both.
        if (item.hasStaticThumbnail()) {
            iconView?.visibility = View.VISIBLE
            iconView?.imageSource = item.thumbnailSource
            aspectImage?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.INVISIBLE
            aspectImage?.let {
                // An item without matching asset data is treated as a free crop, so nothing is
                // drawn in the aspect view.
                val cropAspectAsset = item.getData(cropAspectAssets) ?: CropAspectAsset.FREE_CROP
                if (cropAspectAsset.isFreeCrop) {
                    it.visibility = View.INVISIBLE
                } else {
                    it.aspect = cropAspectAsset.aspect.toFloat()
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindData(item: CropAspectItem, bitmap: Bitmap) {
        // The async bitmap only goes into the icon view, which bindData hides when the item has no
        // static thumbnail.
        iconView?.setImageBitmap(bitmap)
    }
}

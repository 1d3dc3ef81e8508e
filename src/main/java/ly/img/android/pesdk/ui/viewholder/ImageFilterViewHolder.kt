package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.MainThread

import ly.img.android.PESDK
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.filter.R
import ly.img.android.pesdk.ui.panels.FilterPreviewView
import ly.img.android.pesdk.ui.panels.item.FilterItem

/**
 * The default holder to display a filter in the ui.
 */
@Keep
open class ImageFilterViewHolder
@Keep
constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<FilterItem, Void>(v),
        View.OnClickListener {

    /**
     * The root view for the item.
     * This View will get into selected State when the item is selected.
     */
    protected val contentHolder: View
    protected val labelTextView: TextView?
    protected val valueTextView: TextView?
    protected val filterPreviewView: FilterPreviewView?

    private val assetConfig: AssetConfig
    private var showValue: Boolean = false

    init {
        contentHolder = v.findViewById(R.id.contentHolder)!!
        labelTextView = v.findViewById(R.id.label)
        valueTextView = v.findViewById(R.id.value)
        filterPreviewView = v.findViewById(R.id.filterPreview)

        assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)

        contentHolder.setOnClickListener(this)
    }

    override fun bindData(data: FilterItem) {
        labelTextView?.text = data.name

        // The filter preview is left unchanged when the item has no matching filter asset, so it
        // can still show the filter of a previous binding.
        val filterAsset = data.getData(assetConfig.getAssetMap(FilterAsset::class.java))
        if (filterAsset != null) {
            filterPreviewView?.also {
                it.filter = filterAsset
                it.render()
            }
        }

        // The intensity value is shown only for filters whose asset is a FilterConfigIntensity,
        // and setSelectedState reads this flag.
        showValue = data.getData(assetConfig.getAssetMap(FilterAsset::class.java)) is FilterAsset.FilterConfigIntensity
    }

    /**
     * Show if the item is selected or not.
     *
     * @param selected true if selected
     */
    override fun setSelectedState(selected: Boolean) {
        // The value label stays INVISIBLE rather than GONE, so the row keeps its space whether or
        // not it is selected.
        valueTextView?.visibility = if (selected && showValue) View.VISIBLE else View.INVISIBLE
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
     * Binds the EVENT value to the value view.
     * Format and range of the Value is a filter config specific.
     * This Method will be called if any filter value have changed.
     * But only the value of the intensity will be presented by this title.
     *
     * @param filterSettings  settings that holds the filter value
     */
    @MainThread
    @OnEvent("FilterSettings.INTENSITY")
    fun onValueChanged(filterSettings: FilterSettings) {
        if (valueTextView != null) {
            // Intensity is scaled by 100 and rounded for display, so 0.754 reads as 75; the text
            // updates for every bound holder, not only the selected one.
            val intensityText = PESDK.getAppResource().getString(R.string.pesdk_filter_text_intensityValue,
                    Math.round(filterSettings.intensity * 100))
            valueTextView.text = intensityText
        }
    }

}

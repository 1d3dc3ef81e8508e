/*
 * Shows the page titles of an assigned tab content holder as a horizontal tab list. Assigning the
 * holder rebuilds the list adapter, and clicking a title tells the holder to show the page at that
 * title's position.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.utils.DataSourceArrayList

open class ImgLyTabBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {

    var tabContentHolder: ImgLyTabContentHolder? = null
        set(value) {
            field = value
            // Rebuilds the tabs on every assignment, but a null holder leaves the previous adapter
            // in place.
            updateTabs()
        }

    private val inflater = ImgLyActivity.createStyledInflater(context, defStyleAttr).apply {
        inflate(R.layout.imgly_widget_actionbar_tabs, this@ImgLyTabBar)
    }

    /**
     * Declared after the inflater, so the inflated layout already holds tabList when this lookup
     * runs.
     */
    private val listView: HorizontalListView = findViewById(R.id.tabList)

    private fun updateTabs() {
        val holder = tabContentHolder ?: return

        val listAdapter = DataSourceListAdapter()
        listAdapter.setData(DataSourceArrayList(holder.pageTitles))

        listAdapter.setOnItemClickListener { dsi ->
            val position = listAdapter.getPosition(dsi)
            holder.setPage(position)
        }

        // Selects the first title by default; with no titles, getOrNull passes null.
        with(holder.pageTitles) {
            // Select first entry as default
            listAdapter.setSelection(getOrNull(0))
        }

        listView.adapter = listAdapter
    }

}

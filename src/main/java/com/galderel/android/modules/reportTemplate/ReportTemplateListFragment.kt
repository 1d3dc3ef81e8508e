/*
 * Shows report templates as one list split into two titled sections. The adapter takes the
 * templates the base list load returns and sorts each into an online or an offline group. It puts
 * a HeaderData row before each group that has members. Header rows are DTOReportTemplate
 * subclasses, so they pass through the same typed adapter. getItemViewType tells them apart, the
 * matching view holder draws them, and onItemClicked drops clicks on them.
 */
package com.galderel.android.modules.reportTemplate

import android.view.ViewGroup
import android.widget.TextView

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.util.isHTMLReport
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

class ReportTemplateListFragment : BaseModuleRecycleListFragment<DTOReportTemplate, ListLoadingData>() {

    /**
     * Header rows are list items too, so clicks on them stop here and never reach the base
     * handler.
     */
    override fun onItemClicked(dto: DTOReportTemplate?, position: Int) {
        if (dto is HeaderData) return
        super.onItemClicked(dto, position)
    }

    override fun getDTOClass() = DTOReportTemplate::class.java

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOReportTemplate, out BaseRecyclerListViewHolder<DTOReportTemplate>, ListLoadingData> =
        Adapter()

    override fun isSearchEnabled() = false

    /**
     * Paging is off. Each load call builds the section headers for the list it receives, so the
     * grouping below is done over that whole list.
     */
    override fun isPaginatingData() = false

    private inner class Adapter : ListAdapter() {

        /**
         * These are view type codes: getItemViewType returns them, and onCreateNormalViewHolder
         * reads them back to pick the holder.
         */
        private val viewTypeItem = 0
        private val viewTypeHeader = 1

        // Groups the templates into an online and an offline section, each under its own header
        override fun loadListFromDatabase(
            loadData: ListLoadingData?,
            maxSize: Int,
            offset: Int,
            searchQuery: String?
        ): ListLoadingResponse<DTOReportTemplate> {
            // Only the list from the base response is kept; a new response is built from the
            // merged list below.
            val list = super.loadListFromDatabase(loadData, maxSize, offset, searchQuery).list
            val onlineTemplates = arrayListOf<DTOReportTemplate>()
            val offlineTemplates = arrayListOf<DTOReportTemplate>()
            for (i in list.indices) {
                list[i].run {
                    // A template counts as offline when its offline flag is set or it is an HTML
                    // report; all others are online, so each template lands in exactly one group.
                    if (offline || this.isHTMLReport) {
                        offlineTemplates += this
                    } else {
                        onlineTemplates += this
                    }
                }
            }
            // The online section comes first. A group with no members gets no header, so with no
            // templates the result is empty. For example, 2 online and 3 offline templates give 7
            // rows: header, 2 items, header, 3 items.
            val mergedList = arrayListOf<DTOReportTemplate>()
            if (onlineTemplates.isNotEmpty()) {
                mergedList += HeaderData(Language.trans(R.string.PdfExport_Settings_Online_Templates_L))
                mergedList += onlineTemplates
            }
            if (offlineTemplates.isNotEmpty()) {
                mergedList += HeaderData(Language.trans(R.string.offline_templates))
                mergedList += offlineTemplates
            }
            return ListLoadingResponse(mergedList)
        }

        override fun getItemViewType(position: Int): Int {
            return if (getItem(position) is HeaderData) viewTypeHeader else viewTypeItem
        }

        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOReportTemplate> = if (viewType == viewTypeHeader) {
            HeaderViewHolder(parent, this)
        } else {
            ItemViewHolder(parent, this)
        }

    }

    /**
     * A marker row that carries only a section title; a null title becomes the empty string.
     */
    private class HeaderData(title: String?) : DTOReportTemplate() {
        init {
            isProxy = false
        }

        val title: String = title ?: ""
    }

    private class HeaderViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOReportTemplate>
    ) : BaseRecyclerListViewHolder<DTOReportTemplate>(
        R.layout.item_header_report_template_list,
        parent,
        listener
    ) {
        private val title: TextView = itemView.findViewById(com.galderel.R.id.title)

        override fun bindObject(item: DTOReportTemplate, itemPosition: Int) {
            // Any item that is not a header clears the title.
            title.text = if (item is HeaderData) item.title else null
        }
    }

    private class ItemViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOReportTemplate>
    ) : BaseRecyclerListViewHolder<DTOReportTemplate>(
        R.layout.module_simple_list_item,
        parent,
        listener
    ) {
        private val reportNameView: TextView = itemView.findViewById(R.id.mSimpleModuleListTypeView)

        override fun bindObject(item: DTOReportTemplate, itemPosition: Int) {
            reportNameView.text = item.name
            // The view's tag holds the template's realGuid next to its name.
            reportNameView.tag = item.realGuid()
        }
    }

}

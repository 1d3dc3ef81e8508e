/*
 * Shows a selectable list of service call priorities. The list comes from enumeration records
 * loaded by the base list fragment, and any of the built-in HIGH, MEDIUM, LOW and UNKNOWN codes
 * that are missing get added to it. onCreate reads the currently chosen code from the fragment's
 * userInfo bind args, and each row highlights itself when its code matches. The adapter patches
 * the loaded result, adds a translated header before base post-processing, and its view holder
 * resolves colour and text off the main thread before writing them to the views.
 */
package com.galderel.android.modules.serviceCall

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.IDHelper
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.CircleDrawable
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.android.widgets.adapter.recycler.HeaderData
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galderel.android.components.translation.values.toTranslatable

class ServiceCallPriorityListFragment : BaseModuleRecycleListFragment<DTOEnumeration, ListLoadingData>() {
    /**
     * Null means no row is highlighted. It is taken from the first value of the first bind arg.
     */
    var selectedPriorityCode: String? = null

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOEnumeration, out BaseRecyclerListViewHolder<DTOEnumeration>, ListLoadingData> =
            PrioritiesAdapter()

    override fun getDTOClass(): Class<DTOEnumeration> = DTOEnumeration::class.java

    override fun isSearchEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the entry is absent or not an array, which leaves
        // selectedPriorityCode unset.
        val args = userInfo.getInfoValue("general_dto_bind_args") as? Array<ReflectArgs>
        if (args != null) {
            // getOrNull at both levels turns an empty args array or an empty values array into
            // null instead of an exception.
            this.selectedPriorityCode = args.getOrNull(0)?.values?.getOrNull(0) as String?
        }
    }

    private inner class PrioritiesAdapter : ListAdapter() {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOEnumeration> =
                ViewHolder(parent, this)

        override fun loadListFromDatabase(loadData: ListLoadingData?, maxSize: Int, offset: Int, searchQuery: String?): ListLoadingResponse<DTOEnumeration> {
            // The built-ins are appended after the loaded rows. A code already loaded keeps its
            // stored record, and the built-in copy is skipped.
            return super.loadListFromDatabase(loadData, maxSize, offset, searchQuery).run {
                val initialList = list.toMutableList()
                appendDefaultPriorities(initialList)
                ListLoadingResponse(initialList)
            }
        }

        override fun postLoadingProcess(response: ListLoadingResponse<DTOEnumeration>, isFirstRequest: Boolean, startPosition: Int, loadSize: Int) {
            // The header is inflated and added each time loading finishes, before the base class
            // processes the response. It has no parent, so it only gets its translated title here.
            val header = LayoutInflater.from(activity).inflate(R.layout.list_service_call_priority_header, null).apply {
                findViewById<TextView>(R.id.titleView)?.text = Language.trans(R.string.select_priority)
            }
            addHeader(HeaderData(header, false, null))
            super.postLoadingProcess(response, isFirstRequest, startPosition, loadSize)
        }

        // Adds the built-in priorities whose codes are not already present in the list
        private fun appendDefaultPriorities(list: MutableList<DTOEnumeration>) {
            // The positions fall from 2 for HIGH to -1 for UNKNOWN, one step per priority.
            val highPriority = createPriority(DTOServiceCall.ServiceCallPriorityType.HIGH.name, 2)
            val mediumPriority = createPriority(DTOServiceCall.ServiceCallPriorityType.MEDIUM.name, 1)
            val lowPriority = createPriority(DTOServiceCall.ServiceCallPriorityType.LOW.name, 0)
            val unknownPriority = createPriority(DTOServiceCall.ServiceCallPriorityType.UNKNOWN.name, -1)

            listOf(highPriority, mediumPriority, lowPriority, unknownPriority).forEach { priority ->
                val alreadyExists = list.stream().anyMatch {
                    priority.code.equals(it.code, ignoreCase = true)
                }
                if (!alreadyExists)
                    list.add(priority)
            }
        }

        private fun createPriority(code: String, position: Int) =
                DTOEnumeration(IDHelper.generateNew()).apply {
                    this.code = code
                    this.name = code.toTranslatable()
                    this.enumType = DTOEnumeration.EnumType.SERVICE_CALL_PRIORITY.name
                    this.position = position
                }
    }

    inner class ViewHolder(parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOEnumeration>)
        : BaseRecyclerListViewHolder<DTOEnumeration>(R.layout.list_item_priority, parent, listener) {
        private val colorView: ImageView = itemView.findViewById(R.id.colorView)
        private val titleView: TextView = itemView.findViewById(R.id.titleView)
        private val selectedBackground = ContextCompat.getColor(itemView.context, R.color.link_water)

        /**
         * The colour and text lookups run one after another on the default dispatcher. The views
         * are written only after control returns to the main dispatcher.
         */
        @SuppressLint("WrongThread")
        override fun bindObject(dto: DTOEnumeration, itemPosition: Int) {
            uiScope.launch(DispatcherProvider.main) {
                val resolveColorDrawable = withContext(DispatcherProvider.default) {
                    val priorityColor = DTOServiceCallUtils.resolvePriorityDisplayColor(dto.code)
                    CircleDrawable(Paint.Style.FILL, priorityColor, priorityColor, 0f)
                }

                val priorityText = withContext(DispatcherProvider.default) {
                    DTOServiceCallUtils.resolvePriorityDisplayText(dto.code)
                }

                titleView.text = priorityText
                colorView.setImageDrawable(resolveColorDrawable)

                // The else branch clears the background so that a recycled row view does not keep
                // the highlight from the row it showed before.
                if (selectedPriorityCode != null && selectedPriorityCode == dto.code) {
                    itemView.setBackgroundColor(selectedBackground)
                } else {
                    itemView.setBackground(null)
                }

            }
        }
    }
}

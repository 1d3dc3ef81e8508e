/*
 * Lists UDO value records and shows, for each row, the content of one chosen user-defined field.
 * On creation the fragment reads the udovalue_display_field user setting and resolves it to a
 * single UDF meta id. It then uses that id in the SQL fetch columns and hands it to every view
 * holder the adapter creates. Each holder looks up the field off the main thread, in a coroutine
 * scope that is replaced on every bind and cancelled on detach.
 */
package com.galderel.android.modules.udo_value

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.data.utils.udfValueList
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOUdoValue
import com.galderel.android.entities.util.fetchUdfValues
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val UDO_VALUE_DISPLAY_CONTENT_COLUMN_NAME = "displayContent"

class UdoValueListFragment : BaseModuleRecycleListFragment<DTOUdoValue, ListLoadingData>() {

    private var displayUdfMetaId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the id is already set if the base setup builds the
        // adapter or asks for fetch columns.
        initDisplayUdfMetaId()
        super.onCreate(savedInstanceState)
    }

    private fun initDisplayUdfMetaId() {
        val udoValueType = userInfo.getString("udovalue_display_field")
        udoValueType?.also {
            val udfValues = fetchUdfValues(DTOUdfMeta.UdfMetaObjectType.UDOVALUE, false, it)
            // Only exactly one matching UDF value yields an id; zero or several matches leave it
            // null, which selects the constant display column in getFetchColumns.
            displayUdfMetaId = if (udfValues.size == 1) udfValues[0].udfMeta?.realGuid() else null
        }
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOUdoValue, *, ListLoadingData> {
        return object : ListAdapter() {
            override fun onCreateNormalViewHolder(
                parent: ViewGroup, viewType: Int
            ): BaseRecyclerListViewHolder<DTOUdoValue> {
                // The id is copied into the holder once, at creation, so each holder keeps the
                // value the fragment held when the adapter built it.
                return ViewHolder(parent, this@UdoValueListFragment).also {
                    it.displayUdfMetaId = displayUdfMetaId
                }
            }
        }
    }

    override fun getSearchColumns(): Array<String> {
        return arrayOf("udfValues")
    }

    override fun getFetchColumns(): String {
        val displayUdfMetaId = this.displayUdfMetaId
        val udfValues = "udfValues"
        val displayContentColumn = if (displayUdfMetaId.isNotNullNorBlank()) {
            // For the id A1, the prefix is "udfMeta":"A1","value":" and substr starts reading
            // udfValues right after the first place where instr finds that prefix.
            val udfMetaPrefix = """"udfMeta":"$displayUdfMetaId","value":""""
            "substr($udfValues, instr($udfValues, '$udfMetaPrefix') + length('$udfMetaPrefix'), length($udfValues) - instr($udfValues, '$udfMetaPrefix') + length('$udfMetaPrefix')) $UDO_VALUE_DISPLAY_CONTENT_COLUMN_NAME"
        } else {
            "1 as $UDO_VALUE_DISPLAY_CONTENT_COLUMN_NAME"
        }
        // The derived display column comes third, after id and the raw udfValues text.
        return "id, $udfValues, $displayContentColumn"
    }

    override fun getDTOClass() = DTOUdoValue::class.java

    class ViewHolder(
        parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOUdoValue>
    ) : BaseRecyclerListViewHolder<DTOUdoValue>(R.layout.module_udovalue_list_item, parent, listener) {

        private val detailView: TextView = itemView.findViewById(R.id.detail_text_view)

        var displayUdfMetaId: String? = null

        // To observe changes of detail text view to replace the previous one
        private var uiScope: CoroutineScope? = null

        /**
         * Each bind cancels the previous lookup first, so a recycled holder cannot show text left
         * over from the row it showed before.
         */
        override fun bindObject(dto: DTOUdoValue, itemPosition: Int) {
            ScopeProvider.cancel(uiScope)
            uiScope = ScopeProvider.newScope()?.apply {
                launch {
                    // The match runs on the default dispatcher and its result is assigned back in
                    // the launching scope; it is null when no entry matches.
                    detailView.text = withContext(DispatcherProvider.default) {
                        dto.udfValueList.firstOrNull { it.udfMeta.realGuid() == displayUdfMetaId }?.showContent
                    }
                }
            }
        }

        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            // Restarts a lookup that was stopped at detach when the row returns without a rebind.
            if (uiScope?.isActive == false) currentItem?.let { bindObject(it, 0) }
        }

        override fun onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow()
            // Cancelling here leaves the scope inactive, and onViewAttachedToWindow uses that as
            // its signal to bind again.
            ScopeProvider.cancel(uiScope)
        }
    }
}

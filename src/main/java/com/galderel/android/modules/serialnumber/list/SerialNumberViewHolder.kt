/*
 * Recycler view row for a serial number that hands its display work to the screen configuration
 * component. Each bind cancels the previous coroutine scope and opens a new one, so the bind for
 * an earlier item is stopped before the next one starts. Detaching cancels the scope, and
 * attaching binds the current item again if that scope is no longer active.
 */
package com.galderel.android.modules.serialnumber.list

import android.view.ViewGroup
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class SerialNumberViewHolder(
    parent: ViewGroup,
    isSerialNumberEnabled: Boolean,
    private val listScreenConfiguration: IListScreenConfigurationComponent<DTOSerialNumber>,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOSerialNumber>,
) : BaseRecyclerListViewHolder<DTOSerialNumber>(
    R.layout.fragment_serial_number_list_item, parent, listener
) {

    private val listComponent = SerialNumberListComponent(isSerialNumberEnabled)
    private var uiScope: CoroutineScope? = null

    init {
        // Looks up the views once per holder, before any bind, because the component's fields are
        // lateinit.
        listComponent.setupViewHolder(itemView, null)
    }

    override fun bindObject(item: DTOSerialNumber, itemPosition: Int) {
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope()
        uiScope?.let {
            listScreenConfiguration.bindDataToUi(
                BindDataToUiInput(
                    dto = item,
                    listComponent = listComponent,
                    scope = it
                )
            )
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Restarts a bind that was stopped at detach when the row returns without a rebind.
        if (uiScope?.isActive == false) currentItem?.let { bindObject(it, 0) }
    }

    override fun onViewDetachedFromWindow() {
        // Cancelling here stops an unfinished bind while the row is off screen, and the attach
        // handler then finds the scope inactive.
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }
}

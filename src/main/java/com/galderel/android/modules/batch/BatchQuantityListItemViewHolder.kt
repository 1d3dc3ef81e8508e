/*
 * Binds one DTOBatchQuantity row through the shared list-screen configuration.
 * BatchQuantityListComponent prepares the item view once, when the holder is created. Each bind
 * cancels the previous coroutine scope and starts a fresh one for bindDataToUi, so pending work
 * from the item this holder showed before can no longer update the reused view. Detaching from the
 * window cancels the scope as well.
 */
package com.galderel.android.modules.batch

import android.view.ViewGroup
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.modules.batch.quantity.BatchQuantityListComponent
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope

class BatchQuantityListItemViewHolder(
    parent: ViewGroup,
    private val listScreenConfiguration: IListScreenConfigurationComponent<DTOBatchQuantity>,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOBatchQuantity?>
) : BaseRecyclerListViewHolder<DTOBatchQuantity>(
    R.layout.fragment_batch_quanttiy_list_item,
    parent, listener
) {

    private val listComponent = BatchQuantityListComponent()

    /**
     * Holds the scope of the most recent bind; it is null before the first bindObject.
     */
    private var uiScope: CoroutineScope? = null

    init {
        listComponent.setupViewHolder(itemView, null)
    }

    override fun bindObject(dto: DTOBatchQuantity, itemPosition: Int) {
        ScopeProvider.cancel(uiScope)
        // The new scope goes to bindDataToUi, so any coroutines launched while binding are tied to
        // this dto and are cancelled on the next bind or on detach.
        uiScope = ScopeProvider.newScope()
        uiScope?.apply {
            listScreenConfiguration.bindDataToUi(
                BindDataToUiInput(
                    dto,
                    listComponent,
                    this
                )
            )
        }
    }

    override fun onViewDetachedFromWindow() {
        // Cancelled before the base detach handling, so work still running cannot touch the row
        // after it leaves the screen.
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }

}

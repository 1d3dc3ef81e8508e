/*
 * A recycler row for DTOItem that inflates the item list layout, gets its views through one
 * ItemListComponent, and passes the actual binding to the screen configuration. Each bind hands
 * the previous coroutine scope to ScopeProvider.cancel, creates a new one and gives it to
 * bindDataToUi with the dto and component. postBindObject reuses that same scope. Detaching
 * cancels the scope, and reattaching rebinds the current item when the scope is no longer active.
 */
package com.galderel.android.modules.item

import android.view.ViewGroup
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.modules.item.list.ItemListComponent
import com.galderel.android.modules.item.list.ItemListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * General implementation of the [BaseRecyclerListViewHolder]
 *
 * @param parent the parent view in the hierarchy
 * @param listScreenConfiguration the [IListScreenConfigurationComponent] used to bind data from [DTOItem]
 * @param listener the item listener.
 */
open class DtoItemViewHolder(
    parent: ViewGroup,
    private val listScreenConfiguration: IListScreenConfigurationComponent<DTOItem>,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOItem>
) : BaseRecyclerListViewHolder<DTOItem>(
    R.layout.module_item_list_item,
    parent,
    listener
) {
    @Suppress("LeakingThis")
    private val listComponent = ItemListComponent()

    private var uiScope: CoroutineScope? = null

    /**
     * View lookup happens once per holder, with no custom layout id, so every later bind reuses
     * the same views.
     */
    init {
        listComponent.setupViewHolder(itemView, null)
    }

    override fun bindObject(dto: DTOItem, itemPosition: Int) {
        ScopeProvider.cancel(uiScope)
        // When newScope returns null, uiScope stays null and bindDataToUi is skipped, which also
        // makes postBindObject do nothing for this item.
        uiScope = ScopeProvider.newScope()?.apply {
            listScreenConfiguration.bindDataToUi(
                BindDataToUiInput(
                    dto = dto,
                    listComponent = listComponent,
                    scope = this
                )
            )
        }
    }

    /**
     * The post-bind step runs only while a scope from the latest bind exists, so it shares that
     * bind's scope.
     */
    override fun postBindObject(item: DTOItem, itemPosition: Int) {
        (listScreenConfiguration as ItemListScreenConfigurationComponent).apply {
            uiScope?.let { postBindObject(item, listComponent, it) }
        }
    }

    /**
     * A null uiScope gives null rather than false, so a holder that never got a scope is not
     * rebound here; the rebind passes 0 as the position.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Back without a rebind after the scope was cancelled: bind again so the name loads.
        if (uiScope?.isActive == false) currentItem?.let { bindObject(it, 0) }
    }

    override fun onViewDetachedFromWindow() {
        // The scope is cancelled before the base class handles the detach.
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }

}

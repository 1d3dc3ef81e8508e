/*
 * Holds one material row built from module_material_list_item and hands binding to the shared
 * screen configuration component. Each bind cancels the previous coroutine scope and creates a
 * fresh one. A coroutine launched for an earlier item therefore cannot write into the row after it
 * is reused.
 */
package com.galderel.android.modules.expenseMaterials.materiallist

import android.view.ViewGroup

import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope

class MaterialViewHolder(
    parent: ViewGroup?,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOMaterial>,
    private val listScreenConfiguration: MaterialListScreenConfigurationComponent
) : BaseRecyclerListViewHolder<DTOMaterial>(
    R.layout.module_material_list_item,
    parent,
    listener
) {

    /**
     * One component per holder; it stays tied to this holder's views for the holder's whole life.
     */
    private val listComponent = MaterialListComponent()
    private var scope: CoroutineScope? = null

    init {
        // Runs once at construction so the component's fields are set before bindObject calls any
        // update method.
        listComponent.setupViewHolder(itemView, null)
    }

    override fun bindObject(item: DTOMaterial, itemPosition: Int) {
        // On the first bind, scope is still null.
        ScopeProvider.cancel(scope)
        scope = ScopeProvider.newScope()
        // let passes a non-null scope into the input that bindDataToUi launches in.
        scope?.let { scope ->
            listScreenConfiguration.bindDataToUi(
                BindDataToUiInput(
                    item,
                    listComponent,
                    scope
                )
            )
        }
    }
}

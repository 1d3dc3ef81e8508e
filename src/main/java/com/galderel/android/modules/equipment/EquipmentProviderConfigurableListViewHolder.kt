/*
 * Binds a list row for any sync object that carries related equipment, and leaves the field
 * rendering to the list screen configuration through an EquipmentListComponent. Each bind cancels
 * the previous coroutine scope and opens a fresh main-dispatcher scope for the configuration, so
 * async work from a recycled row stops. Detaching cancels the scope, and reattaching with a
 * cancelled scope rebinds the current item.
 */
package com.galderel.android.modules.equipment

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.equipment.screenconfiguration.DTOEquipmentCustomPathResolver
import com.galderel.android.modules.equipment.screenconfiguration.EquipmentListComponent
import com.galderel.android.modules.tools.IEquipmentProvider
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * The input compares handlers against this value by reference to derive isHierarchyEnabled, so it
 * must stay one shared instance.
 */
internal val onShowChildEquipmentsDoesNothing = { _: DTOEquipment -> }
class EquipmentProviderConfigurableListViewHolder<T : DTOSyncObject>(
    private val input: EquipmentProviderListViewHolderInput<T>) : BaseRecyclerListViewHolder<T>(input.layoutId, input.parent, input.listener) {

    private var scope: CoroutineScope? = null
    private val listComponent = EquipmentListComponent(
        isHierarchyEnabled = input.isHierarchyEnabled,
        onShowChildEquipments = input.onShowChildEquipments,
        customPathResolver = DTOEquipmentCustomPathResolver.instance)

    init {
        listComponent.setupViewHolder(itemView, R.layout.view_inactive_label)
    }

    override fun bindObject(item: T, itemPosition: Int) {
        // Item types must implement IEquipmentProvider, or this cast throws.
        val equipmentHolder = item as IEquipmentProvider
        ScopeProvider.cancel(scope)
        // Without related equipment nothing is bound and the scope stays cancelled, so each later
        // attach calls bindObject again.
        equipmentHolder.relatedEquipment?.let { equipment ->
            scope = ScopeProvider.newScope(DispatcherProvider.main)
            input.listScreenConfiguration.bindDataToUi(
                BindDataToUiInput(dto = equipment,
                    listComponent = listComponent,
                    scope = scope!!,
                    isSearchResult = isSearchResult()))

            listComponent.updateMultiSelection(input.selectionTracker)
            // The icon is only updated for hierarchy layouts.
            if (input.isHierarchyEnabled) listComponent.updateChildEquipmentsIcon(equipment.hasChildren(false), equipment)
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Returning without a rebind after the scope was cancelled: bind again so the row loads.
        if (scope?.isActive == false) currentItem?.let { bindObject(it, 0) }
    }

    override fun onViewDetachedFromWindow() {
        ScopeProvider.cancel(scope)
        super.onViewDetachedFromWindow()
    }

}

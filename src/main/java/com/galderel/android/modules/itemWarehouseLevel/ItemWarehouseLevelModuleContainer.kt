/*
 * Filter-based module container for item warehouse levels that runs the tap-target tour from
 * ItemWarehouseLevelFeatureDiscovery. Each resume starts the tour after DELAY, except in the
 * APPIUM build type, and passes this container as the parent view provider. Each pause cancels it,
 * so the start and cancel calls are paired with the lifecycle. The container also supplies an
 * empty default filter entity and the DTO class, and it has no detail container.
 */
package com.galderel.android.modules.itemWarehouseLevel

import android.view.View
import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.galderel.android.components.featurediscovery.IFeatureDiscoveryProvider
import com.galderel.android.components.featurediscovery.ITapTargetParentViewProvider
import com.galderel.android.entities.dto.DTOItemWarehouseLevel
import com.galderel.android.modules.filter.BaseFilterModuleContainer
import com.galderel.android.modules.filter.entity.ItemWarehouseLevelFilterEntity
import com.sap.fsm.R

class ItemWarehouseLevelModuleContainer : BaseFilterModuleContainer(), ITapTargetParentViewProvider {

    private val featureDiscovery: IFeatureDiscoveryProvider = ItemWarehouseLevelFeatureDiscovery()

    override fun getDefaultFilterEntity(): ItemWarehouseLevelFilterEntity {
        return ItemWarehouseLevelFilterEntity()
    }

    override fun onResume() {
        super.onResume()
        if (!BuildTypeComponent.matchesBuildType(BuildType.APPIUM)) {
            featureDiscovery.startFeatureDiscovery(DELAY, this)
        }
    }

    override fun onPause() {
        super.onPause()
        featureDiscovery.cancelFeatureDiscovery()
    }

    /**
     * The container's main view is the parent for tap targets; findViewById yields null if the
     * current layout lacks that id.
     */
    override fun getParentView(): View? {
        return findViewById(R.id.moduleContainerMainView)
    }

    override fun getDTOClass(): Class<DTOItemWarehouseLevel> {
        return DTOItemWarehouseLevel::class.java
    }

    override fun getDetailContainer(): Nothing? {
        return null
    }
}

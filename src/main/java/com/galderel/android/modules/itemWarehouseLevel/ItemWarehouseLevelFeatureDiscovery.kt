/*
 * Builds the onboarding tap-target set for the item warehouse level screen. getTapTargets looks up
 * a translated description, and only when that lookup returns non-null does it build one
 * configuration aimed at the filter floating action button. That configuration is a child-view
 * target with an empty title, the outer circle colour from the base provider, and the filter tag
 * and version constants. When the translation is absent, the caller gets an empty set.
 */
package com.galderel.android.modules.itemWarehouseLevel

import com.galderel.android.components.featurediscovery.FeatureDiscoveryProvider
import com.galderel.android.components.featurediscovery.TapTargetConfiguration
import com.galderel.android.components.featurediscovery.TapTargetConfigurationBuilder
import com.galderel.android.components.featurediscovery.TapTargetProcessor
import com.galderel.android.components.featurediscovery.TapTargetType
import com.galderel.android.components.translation.Language
import com.galderel.extensions.empty
import com.sap.fsm.R

private const val FILTER_TAG = "Filter"
private const val FILTER_VERSION = 1
private val FILTER_RESOURSE = R.id.filterFab

/**
 * This is public because the item warehouse level container passes it as the start delay when it
 * begins feature discovery.
 */
const val DELAY = 1200L

class ItemWarehouseLevelFeatureDiscovery : FeatureDiscoveryProvider() {

    override fun getTapTargets(processor: TapTargetProcessor): MutableCollection<TapTargetConfiguration> {
        val configurations = HashSet<TapTargetConfiguration>()
        val description = Language.trans(R.string.item_warehouse_level_filter_onboarding)
        description?.run {
            TapTargetConfigurationBuilder(processor)
               .setTag(FILTER_TAG)
               .setVersion(FILTER_VERSION)
               .setDescription(this)
               .setOuterCircleColor(getOuterCircleColor())
               .setTitle(String.empty())
               .setResourceId(FILTER_RESOURSE)
               .setTapTargetType(TapTargetType.CHILD_VIEW)
               .build()
               .let {
                    configurations.add(it)
               }
        }
        return configurations
    }
}

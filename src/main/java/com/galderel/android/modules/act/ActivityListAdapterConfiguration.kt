/*
 * Bundles what ActivityListAdapter needs: paging switch, listener, UI scope, screen configuration
 * and two lookups. getActivity and getActivityGroupType are functions, so the adapter reads their
 * current values each time it needs them.
 */
package com.galderel.android.modules.act

import androidx.fragment.app.FragmentActivity
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.modules.filter.entity.ActivityFilterEntity
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * As a data class, equals compares all six properties, and the lambdas are compared by reference.
 */
data class ActivityListAdapterConfiguration(
    val isPaginatedEnabled: Boolean,
    val listener: BaseRecyclerViewWithEmptyStateAdapter.RecyclerAdapterListener<DTOActivity>,
    val uiScope: CoroutineScope,
    val getActivity: () -> FragmentActivity?,
    val getActivityGroupType: () -> ActivityFilterEntity.GroupColumnType,
    val screenConfigurationComponent: IListScreenConfigurationComponent<DTOActivity>,
)

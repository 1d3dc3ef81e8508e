/*
 * Stores and reads an ActivityBatchListFilterData in an Intent under one fixed extra key. It also
 * builds one from a list of activities by keeping each activity's realGuid. Put and read share the
 * key, so an instance written by one can be read by the other.
 */
@file:JvmName("ActivityBatchListFilterDataKt")

package com.galderel.android.modules.act

import android.content.Intent
import android.os.Parcelable
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.FilterData
import com.galderel.extensions.CollectionExtensions

private const val ACTIVITY_BATCH_FILTER_DATA = "ActivityBatchFilterData"

fun putActivityBatchFilterToIntent(intent: Intent, data: ActivityBatchListFilterData?): Intent =
        intent.putExtra(ACTIVITY_BATCH_FILTER_DATA, data as Parcelable?)

fun readActivityBatchFilterFromIntent(intent: Intent) =
        intent.getParcelableExtra<ActivityBatchListFilterData>(ACTIVITY_BATCH_FILTER_DATA)

fun getActivityBatchListFilterDataInstance(
        filterEntity: BaseFilterEntity?,
        filterData: FilterData?,
        activities: List<DTOActivity>
): ActivityBatchListFilterData {
    // When nullIfEmpty yields null, list stays null and activityIds is null. For example, two
    // activities give two GUIDs in the same order.
    val nonEmptyActivities = CollectionExtensions.nullIfEmpty(activities)

    // The list is presized to the number of activities, since each activity maps to exactly one
    // GUID.
    val list = nonEmptyActivities?.mapTo(ArrayList(activities.size)) {
        it.realGuid()
    }
    return ActivityBatchListFilterData(filterEntity, filterData, list)
}

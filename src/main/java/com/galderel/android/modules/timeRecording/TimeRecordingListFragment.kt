/*
 * Shows time recordings of four kinds (person reservations, time efforts, work times and mileage)
 * in one list grouped by day. The adapter builds a union all query from the selected types and
 * reads each row into the DTO class named by its RECORDING_TYPE column. It then groups the items
 * by day and puts a DayInfo header before each group. View types are ViewType ordinals, and the
 * same ordinals pick the view holder, so each item kind stays paired with its holder.
 */
package com.galderel.android.modules.timeRecording

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoType
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.modules.filter.entity.TimeRecordingFilterEntity
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.modules.timeRecording.viewHolders.TimeRecordingProviderListDayViewHolder
import com.galderel.android.modules.timeRecording.viewHolders.TimeRecordingProviderListMileageViewHolder
import com.galderel.android.modules.timeRecording.viewHolders.TimeRecordingProviderListPersonReservationViewHolder
import com.galderel.android.modules.timeRecording.viewHolders.TimeRecordingProviderListTimeEffortViewHolder
import com.galderel.android.modules.timeRecording.viewHolders.TimeRecordingProviderListWorkTimeViewHolder
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import net.sqlcipher.Cursor
import com.galderel.android.entities.util.getMileageStmtForList
import com.galderel.android.entities.util.getPersonReservationStmtForList
import com.galderel.android.entities.util.getStartDateTimeFromItem
import com.galderel.android.entities.util.getTimeEffortStmtForList
import com.galderel.android.entities.util.getWorkTimeStmtForList
import com.galderel.android.entities.util.updateTimeRecordingItem

class TimeRecordingListFragment : BaseModuleRecycleListFragment<DTOSyncObject, ListLoadingData>() {

    /**
     * Ordinals serve as the RecyclerView view type ints, and INVALID covers items of no known
     * kind.
     */
    enum class ViewType {
        DAY, RESERVATION, WORK_TIME, TIME_EFFORT, MILEAGE, INVALID
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOSyncObject, out BaseRecyclerListViewHolder<DTOSyncObject>, ListLoadingData> {
        return TimeRecordingAdapter()
    }

    override fun onItemClicked(item: DTOSyncObject?, position: Int) {
        // Day headers are not records, so clicks on them are dropped instead of reaching the base
        // handler.
        if (item !is DayInfo) {
            super.onItemClicked(item, position)
        }
    }

    override fun getDTOClass(): Class<out DTOSyncObject?> {
        return DTOPersonReservation::class.java
    }

    override fun getFetchColumns(): String {
        // A single table wildcard, so a table named T gives "T.*"; with one entry, joinToString
        // adds no separator.
        return listOf(
            DBUtilities.getReguarTableName(
                DTOPersonReservation::class.java
            ) + ".*"
        ).joinToString()
    }

    /**
     * Search is off for this list, though searchQuery is still passed through to the query
     * builder.
     */
    override fun isSearchEnabled(): Boolean {
        return false
    }

    override fun setupListDivider(recyclerView: RecyclerView) {
        // No divider between list items
    }

    /**
     * Loads, groups and binds the mixed list; it is inner so it can read the fragment's
     * filterEntity.
     */
    private inner class TimeRecordingAdapter : ListAdapter() {

        override fun loadListFromDatabase(
            loadData: ListLoadingData?,
            maxSize: Int,
            offset: Int,
            searchQuery: String?
        ): ListLoadingResponse<DTOSyncObject> {
            // LinkedHashMap keeps days in the order they first appear, and the query sorts by
            // START_DATE descending, so the newest day comes first.
            val groupedObjectMap = LinkedHashMap<Long, MutableList<DTOSyncObject>>()
            getObjectList(maxSize, offset, searchQuery).forEach { item ->
                val dayMillis = TimeUtil.getMinMillionsOfDay(getStartDateTimeFromItem(item))
                groupedObjectMap.getOrPut(dayMillis) { ArrayList() }.add(item)
            }

            val resultList = ArrayList<DTOSyncObject>()
            // Example: items a1 and a2 on day A and b1 on day B give [DayInfo(A), a1, a2,
            // DayInfo(B), b1].
            groupedObjectMap.forEach { (dayMillis, dayItems) ->
                resultList.add(DayInfo(dayMillis))
                resultList.addAll(dayItems)
            }

            return ListLoadingResponse(resultList)
        }

        private fun getObjectList(maxSize: Int, offset: Int, searchQuery: String?): MutableList<DTOSyncObject> {
            val resultStatement = getSelectStmtForList()
            val listData = ListLoadingData(resultStatement)
            val objectList = arrayListOf<DTOSyncObject>()
            // The union statement is handed to getResultQuery together with maxSize, offset and
            // searchQuery.
            val query = getResultQuery(listData, maxSize, offset, searchQuery)
            // With no SQL repository the call chain yields nothing and an empty list is returned;
            // use closes the cursor even if reading throws.
            RepositoryProvider.getSqlRepository()?.queryObjs(query)?.use { cursor ->
                while (cursor.moveToNext()) {
                    var objectType: String? = null
                    // A missing column gives an index below zero and so null; integer and text
                    // values are read as their own type, anything else as null.
                    when (val recordingType = cursor.getColumnIndex("RECORDING_TYPE").let { columnIndex ->
                        if (columnIndex < 0) {
                            return@let null
                        }
                        when (cursor.getType(columnIndex)) {
                            Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(columnIndex)
                            Cursor.FIELD_TYPE_STRING -> cursor.getString(columnIndex)
                            else -> null
                        }
                    }) {
                        // Only a text value survives the as? String cast, so rows whose type is
                        // absent, null or stored as an integer are skipped by the check below.
                        null -> objectType = null
                        else -> objectType = recordingType as? String
                    }
                    if (objectType == null) {
                        continue
                    }
                    // The type name selects the DTO class, which is created through its
                    // no-argument constructor and filled from the current row before
                    // updateTimeRecordingItem runs on it.
                    val dtoClass = DtoType.valueOf(objectType).dtoClass
                    val objectInstance = dtoClass.newInstance() as DTOSyncObject
                    DBUtilities.setValuesOfObj(objectInstance, cursor)
                    updateTimeRecordingItem(objectInstance, cursor)
                    objectList.add(objectInstance)
                }
            }
            return objectList
        }

        private fun getSelectStmtForList(): String {
            // A null filter entity or a null type set means no restriction by type.
            val dtoTypeSet = (filterEntity as? TimeRecordingFilterEntity)?.types
            val allTypes = setOf<Class<out DTOSyncObject>>(
                    DTOPersonReservation::class.java,
                    DTOTimeEffort::class.java,
                    DTOWorkTime::class.java,
                    DTOMileage::class.java
            )

            // The != false test keeps a type when the set is null or contains it; for example, a
            // set of DTOMileage and DTOWorkTime keeps work time then mileage, in allTypes order.
            val selectQueryArray = allTypes.filter { type -> dtoTypeSet?.contains(type) != false }
                    .mapNotNull { type ->
                        val filterResultStmt = (filterEntity as? TimeRecordingFilterEntity)?.getFilterResultStmtByType(type)
                        when {
                            type == DTOPersonReservation::class.java -> getPersonReservationStmtForList(filterResultStmt)
                            type == DTOTimeEffort::class.java -> getTimeEffortStmtForList(filterResultStmt)
                            type == DTOWorkTime::class.java -> getWorkTimeStmtForList(filterResultStmt)
                            type == DTOMileage::class.java -> getMileageStmtForList(filterResultStmt)
                            else -> null
                        }
                    }

            // union all needs every per-type select to yield the same number of columns, and the
            // trailing order by sorts the combined rows.
            return selectQueryArray.joinToString(" union all ") + " order by START_DATE desc"
        }

        override fun getNormalItemViewType(position: Int): Int {
            val item = getItem(position)
            // DayInfo extends DTOPersonReservation, so it must be tested before
            // DTOPersonReservation or headers would be shown as reservations.
            val viewType: ViewType = when (item) {
                is DayInfo -> ViewType.DAY
                is DTOMileage -> ViewType.MILEAGE
                is DTOTimeEffort -> ViewType.TIME_EFFORT
                is DTOWorkTime -> ViewType.WORK_TIME
                is DTOPersonReservation -> ViewType.RESERVATION
                else -> ViewType.INVALID
            }
            return viewType.ordinal
        }

        @Suppress("UNCHECKED_CAST")
        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOSyncObject> {
            // Maps the ordinals back to holders, and an INVALID type falls back to the day holder;
            // the adapter itself is each holder's listener, cast to that holder's DTO type.
            return when (viewType) {
                ViewType.DAY.ordinal -> TimeRecordingProviderListDayViewHolder(parent)
                ViewType.MILEAGE.ordinal -> TimeRecordingProviderListMileageViewHolder(parent, this as BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOMileage>)
                ViewType.TIME_EFFORT.ordinal -> TimeRecordingProviderListTimeEffortViewHolder(parent, this as BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOTimeEffort>)
                ViewType.WORK_TIME.ordinal -> TimeRecordingProviderListWorkTimeViewHolder(parent, this as BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOWorkTime>)
                ViewType.RESERVATION.ordinal -> TimeRecordingProviderListPersonReservationViewHolder(parent, this as BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPersonReservation>)
                else -> TimeRecordingProviderListDayViewHolder(parent)
            } as BaseRecyclerListViewHolder<DTOSyncObject>
        }
    }

    /**
     * Header row keyed by the day value from the grouping step; subclassing DTOPersonReservation
     * lets it sit in the DTOSyncObject list.
     */
    class DayInfo(val day: Long) : DTOPersonReservation()

}

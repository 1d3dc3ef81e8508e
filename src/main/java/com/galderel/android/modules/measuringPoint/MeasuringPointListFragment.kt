/*
 * Lists measuring points, each with its most recent reading, and opens a point's reading history
 * when its row is tapped. onPrepareSearchStmt merges the search text with the filter and sort from
 * filterData and stores the resulting SQL in currentFilterQuery. The adapter attaches each loaded
 * item's last reading through fetchLastReading, and the view holder renders it. onItemClicked
 * packs UserInfo extras into an Intent that starts MeasuringPointLatestReadingModuleContainer for
 * the tapped point.
 */
package com.galderel.android.modules.measuringPoint

import android.content.Intent
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.translation.Language.trans
import com.galderel.android.database.DBUtilities.getReguarTableName
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.util.createReadingLabel
import com.galderel.android.entities.util.fetchLastReading
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.AndroidUtils.setTextOrHideIfEmpty
import com.galderel.android.utilities.JavaUtils.joinStrings
import com.galderel.android.utilities.TimeUtil.getDateDescription
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

class MeasuringPointListFragment :
    BaseModuleRecycleListFragment<DTOMeasuringPoint, ListLoadingData>() {
    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOMeasuringPoint, out BaseRecyclerListViewHolder<DTOMeasuringPoint>, ListLoadingData> {
        return MeasuringPointAdapter(MeasuringPointDiffChecker())
    }

    override fun getSearchColumns(): Array<String> = SEARCH_COLUMNS

    override fun getFetchColumns(): String = FETCH_COLUMNS

    override fun getFetchForeignColumns(): String = FOREIGN_FETCH_COLUMNS

    /**
     * Search text and filter are combined with the search in parentheses so an OR inside it cannot
     * escape the AND. For example, search "a OR b" with filter "c" gives "(a OR b) AND c". Search
     * alone gives "(a OR b)", and a filter alone is used unchanged. With neither, both halves of
     * the query keep only their isDeleted and inactive checks.
     */
    override fun onPrepareSearchStmt(search: String?) {
        val mainTableName = getReguarTableName(DTOMeasuringPoint::class.java)
        val foreignTableName = getReguarTableName(DTOMeasurementReading::class.java)
        val filter = filterData?.filterExpression
        val finalFilterStr = when {
            search.isNotNullOrEmpty() && filter.isNotNullOrEmpty() -> "($search) AND $filter"
            search.isNotNullOrEmpty() -> "($search)"
            filter.isNotNullOrEmpty() -> filter
            else -> null
        }
        // In the first half, the subquery groups non-deleted, active readings by measuringPoint,
        // takes max(readingDateTime), and joins the result to the point by id. The second half
        // pads reading-less points with an empty measuringPoint, readingDateTime 0 and NULL
        // reading and valuationCode, so both halves have matching leading columns for the UNION.
        // The combined filter is applied to both halves, and the final ORDER BY sorts the union as
        // a whole.
        val sort = filterData?.sortExpression ?: "readingDateTime DESC"

        // Latest reading of every measuring point, joined with the measuring points that have no reading at all
        currentFilterQuery =
            "SELECT $foreignTableName.measuringPoint, $foreignTableName.readingDateTime, $foreignTableName.reading, $foreignTableName.valuationCode, $mainTableName.* " +
                    "FROM (SELECT measuringPoint, max(readingDateTime) AS readingDateTime, reading, valuationCode " +
                    "FROM $foreignTableName \n" +
                    "WHERE isDeleted = 0 AND inactive = 0 \n" +
                    "GROUP BY measuringPoint \n" +
                    "ORDER BY readingDateTime DESC) $foreignTableName \n" +
                    "INNER JOIN $mainTableName $mainTableName " +
                    "ON $foreignTableName.measuringPoint = $mainTableName.id \n" +
                    "WHERE ${if (finalFilterStr.isNotNullOrEmpty()) "$finalFilterStr AND " else String.empty()}isDeleted = 0 AND inactive = 0 \n" +
                    "UNION \n" +
                    "SELECT \"\" AS \"measuringPoint\", 0 AS \"readingDateTime\", NULL as \"reading\", NULL as \"valuationCode\", * FROM $mainTableName " +
                    "WHERE id NOT IN (SELECT DISTINCT measuringPoint FROM $foreignTableName WHERE isDeleted = 0 AND inactive = 0)" +
                    (if (finalFilterStr.isNotNullOrEmpty()) " AND $finalFilterStr" else String.empty()) +
                    " AND isDeleted = 0 AND inactive = 0 \n" +
                    "ORDER BY $sort"
    }

    override fun getDTOClass(): Class<out DTOMeasuringPoint> {
        return DTOMeasuringPoint::class.java
    }

    override fun isDisplayNameTranslationSupported(): Boolean = false

    override fun setupListDivider(recyclerView: RecyclerView) {
        /**
         * Overriden with No Implementation, to have No divider.
         */
    }


    /**
     * As an inner class, the adapter can reach the enclosing fragment to start the detail screen
     * when a row is clicked. It is built with MeasuringPointDiffChecker.
     */
    private inner class MeasuringPointAdapter(
        diffChecker: MeasuringPointDiffChecker
    ) : ListAdapter(
        diffChecker
    ) {
        /**
         * The base update runs first, so fetchLastReading works on the filled item. A null item
         * stays null and no reading lookup is made.
         */
        override fun updateListItem(partialItem: DTOMeasuringPoint?): DTOMeasuringPoint? {
            val result = super.updateListItem(partialItem)
            result?.lastReading = result?.fetchLastReading()
            return result
        }

        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOMeasuringPoint> {
            // The adapter itself is passed as the holder's listener, so row callbacks come back to
            // this adapter.
            return ViewHolder(parent, this)
        }

        override fun onItemClicked(item: DTOMeasuringPoint?, position: Int) {
            if (item != null) {
                val fragment = this@MeasuringPointListFragment
                val readingListUserInfo = UserInfo.getActivityUserInfo(
                    MeasuringPointLatestReadingModuleContainer::class.java,
                    trans(R.string.latest_readings),
                    null
                )
                // The embedded reading list shows only readings whose measuringPoint equals this
                // point's realGuid and that are neither deleted nor inactive, newest first. The
                // reading table name qualifies isDeleted and inactive because those names exist in
                // both tables.
                val listFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    MeasuringPointLatestReadingListFragment::class.java,
                    trans(R.string.latest_readings),
                    null,
                    "readingDateTime DESC",
                    "measuringPoint = \"${item.realGuid()}\" AND " +
                            "${getReguarTableName(DTOMeasurementReading::class.java)}.isDeleted = 0 AND " +
                            "${getReguarTableName(DTOMeasurementReading::class.java)}.inactive = 0"
                )
                // The point's guid is stored on the list fragment info here and again on the
                // activity info below, next to the DTO class.
                listFragmentUserInfo.putInfo(
                    "dto_related_guid",
                    item.realGuid()
                )
                readingListUserInfo.addModuleListFragmentUserInfo(listFragmentUserInfo)
                readingListUserInfo.putInfo(
                    "dto_related_class",
                    DTOMeasuringPoint::class.java
                )
                readingListUserInfo.putInfo(
                    "dto_related_guid",
                    item.realGuid()
                )
                // These keys ask the opened screen to offer the create action, show the filter
                // icon, and open in show mode.
                readingListUserInfo.putInfo("module_fragment_show_create", true)
                readingListUserInfo.putInfo("general_actionbar_is_show_filter_icon", true)
                readingListUserInfo.putInfo(
                    "general_target_activity_action_type",
                    UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW
                )

                val detailIntent =
                    Intent(fragment.requireContext(), MeasuringPointLatestReadingModuleContainer::class.java)
                // The cast selects the Parcelable overload of putExtra, under the same
                // general_user_info_key that MeasuringPointModuleContainer uses for its filter
                // screen.
                detailIntent.putExtra("general_user_info_key", readingListUserInfo as Parcelable)
                // When the fragment is detached, activity is null and the tap does nothing;
                // otherwise the screen is started with request code 0.
                val activity = fragment.activity
                activity?.startActivityFromFragment(
                    fragment, detailIntent,
                    0
                )
            }
        }
    }

    /**
     * The four text views of measuring_point_list_item are looked up once in init, so bindObject
     * only sets their contents.
     */
    private class ViewHolder internal constructor(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOMeasuringPoint>
    ) :
        BaseRecyclerListViewHolder<DTOMeasuringPoint>(
            R.layout.measuring_point_list_item, parent,
            listener
        ) {
        private val descriptionView: TextView
        private val dateTimeView: TextView
        private val readingView: TextView
        private val codeView: TextView

        init {
            descriptionView = itemView.findViewById(R.id.description)
            dateTimeView = itemView.findViewById(R.id.readDate)
            readingView = itemView.findViewById(R.id.reading)
            codeView = itemView.findViewById(R.id.code)
        }

        /**
         * Without a last reading, the date view gets null. createReadingLabel is called on the
         * nullable lastReading and receives the point itself for building the label.
         */
        override fun bindObject(item: DTOMeasuringPoint, itemPosition: Int) {
            setTextOrHideIfEmpty(item.description, descriptionView)
            setTextOrHideIfEmpty(
                if (item.lastReading != null) getDateDescription(item.lastReading!!.readingDateTime) else null,
                dateTimeView
            )
            setTextOrHideIfEmpty(item.lastReading.createReadingLabel(item), readingView)
            setTextOrHideIfEmpty(item.codeGroup, codeView)
        }
    }

    companion object {
        /**
         * reading and valuationCode are columns of the reading table, while codeGroup and
         * description belong to the measuring point table.
         */
        val SEARCH_COLUMNS = arrayOf("codeGroup", "description", "reading", "valuationCode")
        /**
         * The fetch columns are qualified with table names because the query joins both tables,
         * and they share column names such as isDeleted and inactive.
         */
        val FETCH_COLUMNS = joinStrings(
            arrayOf(
                getReguarTableName(DTOMeasuringPoint::class.java) + ".id",
                getReguarTableName(DTOMeasuringPoint::class.java) + ".codeGroup",
                getReguarTableName(DTOMeasuringPoint::class.java) + ".description"
            ),
            ", "
        )

        val FOREIGN_FETCH_COLUMNS = joinStrings(
            arrayOf(
                getReguarTableName(DTOMeasurementReading::class.java) + ".readingDateTime",
                getReguarTableName(DTOMeasurementReading::class.java) + ".reading",
                getReguarTableName(DTOMeasurementReading::class.java) + ".valuationCode"
            ),
            ", "
        )
    }
}

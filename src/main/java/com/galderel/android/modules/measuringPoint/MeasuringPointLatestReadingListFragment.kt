/*
 * Shows the readings of one measuring point as a single, non-paginated list, with a header that
 * describes that point. Each database load first reads the point by the guid in userInfo and then
 * loads the readings. Every loaded item gets that point attached so its label can be built, and
 * the post-load step builds or refreshes the header from it. A search either matches a typed date
 * against a one-day time range or falls back to the base text search, and the person table is
 * joined whenever the input is not blank. A removed result from the details screen closes the
 * screen.
 */
package com.galderel.android.modules.measuringPoint

import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.closeAsync
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.createReadingLabel
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.android.widgets.adapter.recycler.HeaderData
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

import java.text.ParseException
import java.util.Calendar

class MeasuringPointLatestReadingListFragment :
    BaseModuleRecycleListFragment<DTOMeasurementReading, ListLoadingData>() {

    companion object {
        /**
         * The id and createPerson columns are qualified with the reading table name because the
         * search join adds the person table, which has its own id column.
         */
        val FETCH_COLUMNS: String = JavaUtils.joinStrings(
            arrayOf(
                DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".id",
                "measuringPoint",
                "readingDateTime",
                "reading",
                DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".createPerson",
                "valuationCode"
            ), ", "
        )
        /**
         * firstName and lastName only exist once the person join from getCustomSqlSearchStmt is
         * active, which happens for any input that is not blank.
         */
        val SEARCH_COLUMNS: Array<String> = arrayOf(
            "firstName",
            "lastName",
            "reading",
            "valuationCode",
            DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".createPerson"
        )

        private val SEARCH_JOIN_EXPRESSION: String = "INNER JOIN " +
            DBUtilities.getReguarTableName(DTOPerson::class.java) + " ON " +
            DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".createPerson = " +
            DBUtilities.getReguarTableName(DTOPerson::class.java) + ".id"
    }

    /**
     * Shared between the adapter's load and the header. It stays null, or keeps its last value,
     * when the query finds no row.
     */
    private var measuringPoint: DTOMeasuringPoint? = null

    /**
     * Looks up the point whose id equals the "dto_related_guid" user info value and copies the
     * first row's columns into a new DTO. Only the first row is used.
     */
    @WorkerThread
    private fun readMeasuringPoint() {
        val cursor = QueryFactory.queryForCursor(
            RepositoryProvider.getSqlRepository(),
            QueryFactory.getDtoQueryBuilder(DTOMeasuringPoint::class.java)
                .addSelect()
                .addWhereEqualClause(
                    "id",
                    userInfo.getString("dto_related_guid")
                )
        )
        if (cursor != null && cursor.moveToFirst()) {
            measuringPoint = DTOMeasuringPoint().also { DBUtilities.setValuesOfObj(it, cursor) }
        }
        cursor.closeAsync()
    }

    /**
     * Reuses the header at position 0 when it exists, so that repeated loads update its two lines
     * instead of adding another header. Does nothing while no measuring point has been read.
     */
    private fun createHeader() {
        measuringPoint?.let { measuringPoint ->
            val header = adapter.getHeader(0)
            if (header == null) {
                (LayoutInflater.from(activity).inflate(R.layout.measuring_point_header, null) as MeasuringPointHeaderView)
                    .apply {
                        setFirstLine(measuringPoint.description)
                        setSecondLine(measuringPoint.longText)
                    }
                    .also { adapter.addHeader(HeaderData(it, false, null)) }

            } else {
                (header.view as MeasuringPointHeaderView).apply {
                    setFirstLine(measuringPoint.description)
                    setSecondLine(measuringPoint.longText)
                }
            }
        }
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOMeasurementReading, out BaseRecyclerListViewHolder<DTOMeasurementReading>, ListLoadingData> {
        return MeasuringPointReadingAdapter(MeasurementReadingDiffChecker())
    }

    /**
     * The "no reading yet" empty view only appears when there are no rows and no search is active.
     * An empty search result keeps it hidden.
     */
    override fun onListStateChanged(isEmpty: Boolean) {
        super.onListStateChanged(isEmpty)
        recyclerView?.emptyView?.visibility =
            if (adapter?.count == 0 && getCurrentSearchStmt().isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun isDisplayNameTranslationSupported(): Boolean {
        return false
    }

    override fun getSearchColumns(): Array<String> {
        return SEARCH_COLUMNS
    }

    override fun getFetchColumns(): String {
        return FETCH_COLUMNS
    }

    /**
     * Also refreshes when measuring points changed, because both the header and each reading label
     * depend on the point.
     */
    override fun checkIfNeedRefresh(): Boolean {
        return super.checkIfNeedRefresh() || RefreshManager.getInstance()
            .checkIfNeedRefresh(DTOMeasuringPoint::class.java)
    }

    /**
     * The whole list comes in one request, so scrolling never triggers a follow-up load.
     */
    override fun isPaginatingData(): Boolean {
        return false
    }

    override fun setupListDivider(recyclerView: RecyclerView) {
        // Do nothing
    }

    /**
     * The join is set or cleared on every call, so a blank input drops the join left over from an
     * earlier search.
     */
    override fun getCustomSqlSearchStmt(userInput: String?): String? {
        filterData?.joinExpression =
            if (userInput.isNotNullNorBlank()) SEARCH_JOIN_EXPRESSION else null

        if (userInput != null) {
            try {
                // The parse uses the device's short date format. Text that does not fit it throws
                // ParseException and falls through to the base search.
                val parsedDate = DateFormat.getDateFormat(context).parse(userInput)
                if (parsedDate != null) {
                    val startDate = Calendar.getInstance().apply {
                        // The parsed date is passed through TimeUtil.trimTime and becomes the
                        // inclusive start of the range.
                        timeInMillis = TimeUtil.trimTime(parsedDate.time)
                    }
                    // End = start plus one calendar day, as an exclusive bound. On a day without a
                    // clock change this is start + 86,400,000 ms, so only readings taken on the
                    // typed date match.
                    val endDate = Calendar.getInstance().apply {
                        timeInMillis = startDate.timeInMillis
                        add(Calendar.DAY_OF_YEAR, 1)
                    }
                    return "${DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)}.readingDateTime >= ${startDate.timeInMillis}" +
                            " AND ${DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)}.readingDateTime < ${endDate.timeInMillis}"
                }
            } catch (_: ParseException) {
                // This exception can be safely ignored
            }
        }
        // Reached for null input, for text that is not a date, and when parse returns null.
        return super.getCustomSqlSearchStmt(userInput)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Removes the padding the base layout gives the list.
        recyclerView.setPadding(0, 0, 0, 0)
        // Falls back to 0 when the fragment has no context.
        val emptyIconSize = context?.resources?.getDimensionPixelSize(R.dimen.empty_collection_image_size)?: 0
        setupEmptyView(
            R.drawable.no_data,
            R.string.measurement_reading_no_reading_yet,
            null,
            emptyIconSize,
            false
        )
        return view
    }

    // Called when the measuring point was set inactive: shows a message and closes the screen
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The details screen returning the removed result means the measuring point was set inactive.
        if (requestCode == ITEM_DETAILS_REQUEST_CODE) {
            if (resultCode == MEASURING_POINT_REMOVED_RESULT_CODE) {
                // Nothing happens when the fragment is no longer attached to an activity.
                activity?.let { activity ->
                    DialogTool.showNonModalMessage(
                        activity,
                        R.string.measuring_point_set_inactive
                    )
                    activity.finish()
                }
            }
        }
    }

    override fun getDTOClass(): Class<out DTOMeasurementReading> {
        return DTOMeasurementReading::class.java
    }

    /**
     * Adds the measuring-point-specific steps to the base list adapter: reading the point before
     * loading, attaching it to each item, and building the header after loading.
     */
    private inner class MeasuringPointReadingAdapter(diffChecker: MeasurementReadingDiffChecker) :
        ListAdapter(diffChecker) {
        /**
         * Attaches the point read in readMeasuringPoint, so that bindObject can pass it to
         * createReadingLabel.
         */
        override fun updateListItem(partialItem: DTOMeasurementReading?): DTOMeasurementReading? {
            partialItem?.measuringPoint = measuringPoint
            return super.updateListItem(partialItem)
        }

        override fun getResultCountQuery(loadData: ListLoadingData, searchQuery: String?): String {
            // The base count query is extended with a LIMIT 25 clause.
            return super.getResultCountQuery(loadData, searchQuery) + " LIMIT 25"
        }

        /**
         * The header is built before the base processing, and the list scrolls to the top only on
         * the first request.
         */
        override fun postLoadingProcess(
            response: ListLoadingResponse<DTOMeasurementReading>,
            isFirstRequest: Boolean,
            startPosition: Int,
            loadSize: Int
        ) {
            createHeader()
            if (isFirstRequest) {
                scrollToZeroPosition()
            }
            super.postLoadingProcess(response, isFirstRequest, startPosition, loadSize)
        }

        override fun loadListFromDatabase(
            loadData: ListLoadingData?,
            maxSize: Int,
            offset: Int,
            searchQuery: String?
        ): ListLoadingResponse<DTOMeasurementReading> {
            // Reading the point here, before the base load, means it is already set when
            // updateListItem attaches it to each item and when postLoadingProcess builds the
            // header.
            readMeasuringPoint()
            return super.loadListFromDatabase(loadData, maxSize, offset, searchQuery)
        }

        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOMeasurementReading> {
            return ViewHolder(parent, this)
        }
    }

    /**
     * Binds a reading into the standard list item row. The date goes in fieldOne, the reading
     * label in fieldTwo and the person in fieldThree.
     */
    private class ViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOMeasurementReading>
    ) : BaseRecyclerListViewHolder<DTOMeasurementReading>(
        R.layout.standard_list_item,
        parent,
        listener
    ) {

        private val descriptionView: TextView = itemView.findViewById(R.id.fieldTwo)
        private val dateTimeView: TextView = itemView.findViewById(R.id.fieldOne)
        private val personView: TextView = itemView.findViewById(R.id.fieldThree)

        init {
            // The row's fifth field and its icons are hidden in every row.
            itemView.findViewById<View>(R.id.fieldFive).visibility = View.GONE
            itemView.findViewById<View>(R.id.iconTwo).visibility = View.GONE
            itemView.findViewById<View>(R.id.iconOne).visibility = View.GONE
            itemView.findViewById<View>(R.id.iconTwo).visibility = View.GONE
        }

        override fun bindObject(item: DTOMeasurementReading, itemPosition: Int) {
            // Each of the three fields is set through setTextOrHideIfEmpty. The person text comes
            // from fetchDetailDescribe and is null when the reading has no createPerson.
            AndroidUtils.setTextOrHideIfEmpty(item.createReadingLabel(item.measuringPoint), descriptionView)
            AndroidUtils.setTextOrHideIfEmpty(TimeUtil.getDateDescription(item.readingDateTime, true), dateTimeView)
            AndroidUtils.setTextOrHideIfEmpty(item.createPerson?.fetchDetailDescribe(), personView)
        }
    }
}

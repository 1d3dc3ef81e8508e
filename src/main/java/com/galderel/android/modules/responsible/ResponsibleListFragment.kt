/*
 * Shows a searchable list that mixes persons and teams as Responsible rows. Each search builds one
 * query as a union of two selects, persons narrowed by the related-user predicate and all teams.
 * Each select projects id, a display name aliased to fullName and a constant type tag, and the
 * union is sorted by name. A separate count query sums the row counts of each table. The base
 * fragment picks up currentFilterQuery and the custom count query, and ResponsibleViewHolder binds
 * the rows.
 */
package com.galderel.android.modules.responsible

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

class ResponsibleListFragment : BaseModuleRecycleListFragment<Responsible, ListLoadingData>() {
    private var countQuery: String? = null

    /**
     * Builds the name as lastName, a space, then firstName, with null parts left out. For example,
     * "Doe" and "Ann" give "Doe Ann", and a null lastName gives just "Ann". The search condition
     * is ANDed after the parenthesised person predicate.
     */
    private fun person(search: String): String {
        val tableName = DBUtilities.getReguarTableName(DTOPerson::class.java)
        return "select id, (case when lastName is null then '' else lastName end || case when lastName is null then '' else ' ' end || case when firstName is null then '' else firstName end)" + " as %s, %s from %s where (%s) %s".format(
            RESPONSIBLE_FULL_NAME, "'${DtoObjectType.PERSON.name}' as $RESPONSIBLE_OBJECT_TYPE", tableName,
            DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name, 0),
            if (search.isEmpty()) "" else "and $search"
        )
    }

    /**
     * Teams have no other filter, so a non-empty search condition becomes the whole where clause.
     */
    private fun team(search: String): String {
        val tableName = DBUtilities.getReguarTableName(DTOTeam::class.java)
        return "select id, name as $RESPONSIBLE_FULL_NAME, %s from %s%s".format(
            "'${DtoObjectType.TEAM.name}' as $RESPONSIBLE_OBJECT_TYPE", tableName, if (search.isEmpty()) "" else " where $search"
        )
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<Responsible, out BaseRecyclerListViewHolder<Responsible>, ListLoadingData> {
        return ResponsibleAdapter()
    }

    /**
     * A null search is treated as empty, so both selects and both counts run unfiltered.
     */
    override fun onPrepareSearchStmt(search: String?) {
        val searchText = search ?: ""
        // users
        val person = person(searchText)
        // teams
        val team = team(searchText)
        // concat them together
        val searchResultQueryString = person + " union all " + team + " order by $RESPONSIBLE_FULL_NAME"
        currentFilterQuery = searchResultQueryString

        //prepare count statement
        val countPerson = "select count(id) as c from %s where (%s) %s".format(DBUtilities.getReguarTableName(DTOPerson::class.java),
                DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name, 0),
                if (searchText.isEmpty()) "" else "and ${searchText.replace(RESPONSIBLE_FULL_NAME, "(case when lastName is null then '' else lastName end || case when lastName is null then '' else ' ' end || case when firstName is null then '' else firstName end)")}")
        val countTeam = "select count(id) as c from %s %s".format(DBUtilities.getReguarTableName(DTOTeam::class.java),
                if (searchText.isEmpty()) "" else "where ${searchText.replace(RESPONSIBLE_FULL_NAME, "name")}")
        // Each inner count yields one row with column c, so the sum is the total across persons
        // and teams.
        countQuery = "select sum(c) from ($countPerson union all $countTeam)"
    }

    override fun getCustomCountSqlQuery(): String? {
        return countQuery
    }

    /**
     * fullName is the only search column offered, which matches the alias that both union parts
     * project.
     */
    override fun getSearchColumns(): Array<String> {
        return arrayOf(RESPONSIBLE_FULL_NAME)
    }

    override fun getDTOClass(): Class<out Responsible> {
        return Responsible::class.java
    }

    override fun setupListDivider(recyclerView: RecyclerView) {
        // no divider between items
    }

    private inner class ResponsibleAdapter : ListAdapter() {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<Responsible> {
            return ResponsibleViewHolder(parent, this)
        }
    }
}

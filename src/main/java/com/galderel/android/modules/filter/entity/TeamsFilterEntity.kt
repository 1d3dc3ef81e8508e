/*
 * Holds a team-list filter made of an optional project id and an optional shift id, and turns them
 * into query fragments for the shared BaseFilterEntity flow. getFilterResultStmt joins the clauses
 * for whichever ids are set with "and". getJoinResultStmt and getSortResultStmt hand off to team
 * helper functions, and the sort picker offers one project-name entry. The state survives Android
 * parceling: base fields travel first, then the two ids, in the same order on write and read.
 */
package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.util.getTeamJoin
import com.galderel.android.entities.util.getTeamSortExpression
import com.galderel.android.modules.filter.BaseFilterEntity
import com.sap.fsm.R

/**
 * These two values feed the single sort picker item built in pickSortColumnsDescriptor, as its
 * second and third arguments.
 */
private const val sortByType : String = "Project Name"
private const val sortByTypeName : String = "Name"

class TeamsFilterEntity : BaseFilterEntity {

    var projectId: String? = null
    var shiftId: String? = null

    override fun isEmpty(): Boolean {
        // Only null counts as unset, so an empty-string id still makes the filter non-empty and
        // produces a clause.
        return projectId == null && shiftId == null
    }

    override fun getFilterResultStmt(): String? {
        // listOfNotNull drops unset ids, so the list holds 0, 1 or 2 clauses; for example
        // projectId "P1" alone gives "objectId = 'P1'", and both ids give "objectId = 'P1' and
        // shift = 'S1'".
        return listOfNotNull(
            projectId?.let { "objectId = '$it'" },
            shiftId?.let { "shift = '$it'" }
        ).run {
            when (size) {
                // With no criteria the result is null rather than an empty string.
                0 -> null
                1 -> get(0)
                2 -> "${get(0)} and ${get(1)}"
                else -> null
            }
        }
    }

    override fun getJoinResultStmt(): String {
        return getTeamJoin()
    }

    override fun pickSortColumnsDescriptor(): ArrayList<TextArrayPickerItem> {
        val result = ArrayList<TextArrayPickerItem>()

        //Add descriptor only for the project name
        val sortByTypeDescription = pickSortByTypeDescription()
        result.add(TextArrayPickerItem(sortByTypeDescription, sortByType, sortByTypeName))

        return result
    }

    override fun pickSortByTypeDescription(): String? {
        return Language.trans(R.string.project_filter_sort_name)
    }

    override fun setUpDefaultSorting() {
        sortType = SortType.DESC
    }

    override fun clearAllFilteringProperties() {
        projectId = null
        shiftId = null
    }

    override fun getSortResultStmt(): String {
        // Passes the enum constant's name, for example "DESC" after setUpDefaultSorting.
        return getTeamSortExpression(sortType.name)
    }

    constructor()

    /**
     * The fields must be read in exactly the order writeToParcel writes them, after the base class
     * has consumed its own part.
     */
    constructor(p: Parcel) : super(p) {
        projectId = p.readString()
        shiftId = p.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(projectId)
        dest.writeString(shiftId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamsFilterEntity> =
            object : Parcelable.Creator<TeamsFilterEntity> {
                override fun createFromParcel(source: Parcel): TeamsFilterEntity {
                    return TeamsFilterEntity(source)
                }

                override fun newArray(size: Int): Array<TeamsFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

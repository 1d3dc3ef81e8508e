/*
 * Builds SQL predicate and query strings for selecting checklist templates. It covers three cases:
 * templates the user marked as favorites, templates linked to the user's own activities and
 * service calls, and the newest active template matching a workflow step's name. Each result is
 * plain SQL text assembled from table names that DBUtilities resolves, and callers embed it in
 * their own queries. Only the workflow-step builder escapes the values it embeds.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistAssignment
import com.galderel.android.entities.dto.DTOChecklistCategory
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.utilities.FavoriteManager
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.android.modules.filter.FilterUtils

object DTOChecklistTemplateUtils {

    /**
     * Based on [FavoriteManager.getFavorites] get favorite dtos
     *
     * and form a where statement for them
     */
    @JvmStatic
    val checklistTemplateFavouritePredicate: String
        get() {
            // Reads the favorite template ids from FavoriteManager when the getter runs. The
            // predicate therefore reflects the favorites at the time of each access.
            val favorites: MutableList<String> = FavoriteManager.getInstance().getFavorites(
                DTOChecklistTemplate::class.java
            )
            return buildString {
                // The id column is prefixed with the template table name only when the current
                // language is in the supported set. Otherwise it is left unqualified.
                if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
                    append(DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java))
                    append(".")
                }
                append("id")
                append(" IN (")
                // Each id is quoted and comma-separated, with no comma after the last one. For
                // example, ids a and b give "id IN ('a','b')".
                favorites.forEachIndexed { index, favorite ->
                    append("'")
                    append(favorite)
                    append("'")
                    if (index != favorites.lastIndex) {
                        append(",")
                    }
                }
                append(")")
                append(" AND ").append("status")
                // The trailing space after the status literal separates it from whatever the
                // exclude-deleted filter appends next.
                append(" = ").append("'").append(DTOChecklistTemplate.ChecklistTemplateStatusType.ACTIVE.name).append("' ")
                // Appends the deleted-object exclusion to this same builder, so it must run last,
                // after the status clause.
                FilterUtils.addExcludeDeletedDtosFilterToBuilder(this)
            }
        }

    @JvmStatic
    val predicateForTemplatesLinkedToMineSCsAndActivities: String
        get() {
            val templateTableName = DBUtilities.getReguarTableName(
                DTOChecklistTemplate::class.java
            )
            val dtoActivityTable =
                DBUtilities.getReguarTableName(DTOActivity::class.java)
            val dtoServiceCallTable =
                DBUtilities.getReguarTableName(DTOServiceCall::class.java)
            // A parenthesized subquery that returns the union of the ids of the user's own
            // activities and the ids of the user's own service calls.
            val minesAndResourceSCsAndMinesActivitiesIds = (("(select id from " + dtoActivityTable) +
                    " where " + DTOActivityUtils.predicateForMineActivities(DTOActivity::class.java) +
                    " union select id from " + dtoServiceCallTable + " where " +
                    DTOServiceCallUtils.predicateFilterForMine()) + ")"

            // Checklist templates linked to activities and service calls
            val supportedDtoTypes =
                ("('" + DtoObjectType.ACTIVITY.name) + "', '" + DtoObjectType.SERVICECALL.name + "')"

            // Template ids referenced by checklist assignments on those activities or service
            // calls. objectType must be ACTIVITY or SERVICECALL.
            val uRTemplatesIds = ("select template from " +
                DBUtilities.getReguarTableName(DTOChecklistAssignment::class.java) +
                " where objectType in " + supportedDtoTypes + " and objectId in " + minesAndResourceSCsAndMinesActivitiesIds)

            // Checklist templates that belong to activities and service calls
            val otherTemplatesIds = (("select template from " +
                DBUtilities.getReguarTableName(DTOChecklistInstance::class.java) +
                " where objectType in " + supportedDtoTypes + " and objectId in " + minesAndResourceSCsAndMinesActivitiesIds))

            // A template qualifies if its id appears in either set. Because the result is an OR of
            // two IN clauses, a caller that combines it with AND needs to wrap it in parentheses.
            return ((templateTableName + ".id in (" + uRTemplatesIds + ")") + " or " +
                templateTableName + ".id in (" + otherTemplatesIds + ")")
        }

    /**
     * Returns a complete SELECT statement, or an empty string when templateName is null or empty.
     * In that case category and tag are ignored. Each user value goes through escapeSqlLiteral, so
     * a name like O'Neil becomes 'O''Neil'.
     */
    @JvmStatic
    fun getPredicateForWorkflowStepTemplates(
        templateName: String?,
        templateCategory: String?,
        templateTag: String?
    ): String {
        val query = StringBuilder()
        if (templateName.isNotNullOrEmpty()) {
            val checklistTemplateTable: String =
                DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java)
            query.append(
                "SELECT * FROM " + checklistTemplateTable +
                    " WHERE name = '" + escapeSqlLiteral(templateName) + "'"
            )
            if (templateCategory.isNotNullOrEmpty()) {
                val checklistCategoryTable: String =
                    DBUtilities.getReguarTableName(DTOChecklistCategory::class.java)
                // The category is matched by name through a subquery on the category table, not by
                // id.
                query.append(" AND checklistCategory IN")
                    .append(" (SELECT id FROM " + checklistCategoryTable + " WHERE ")
                    .append(" name = '" + escapeSqlLiteral(templateCategory) + "')")
            }
            if (templateTag.isNotNullOrEmpty()) {
                query.append(" AND tag = '" + escapeSqlLiteral(templateTag) + "'")
            }
            query.append(
                " AND status = '" + DTOChecklistTemplate.ChecklistTemplateStatusType.ACTIVE.name + "'"
            )
            // When several active versions match, only the one with the highest version is
            // returned.
            query.append(" ORDER BY version DESC LIMIT 1")
        }
        return query.toString()
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private fun escapeSqlLiteral(value: String?): String = value.orEmpty().replace("'", "''")
}

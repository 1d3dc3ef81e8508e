@file:JvmName("ActivityFilterEntityUtilsKt")

package com.galderel.android.modules.filter.entity.utils

import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceWorkflow
import com.galderel.extensions.empty
import com.galderel.extensions.toLowerCase

/**
 * Builds an SQL condition that is the OR of three branches, each prefixed by the ID list from the
 * definitions. With an empty list the IDs become " () ", so the result depends on how the database
 * treats an empty IN list.
 */
fun getDefinitionsFilter(
    targetTable: String,
    definitions: List<DTOServiceAssignmentStatusDefinition>
): String {
    // Built once and reused by every sub-query, so all three branches match the same definition
    // IDs.
    val definitionIdsStmt = getDefinitionIdsStmt(definitions)

    return "((" +
            //THE FIRST FILTER IS THE ONE WHICH SELECTS ALL ACTIVITIES WHICH HAS SERVICE WORKFLOW NULL OR THE ACTIVITIES WHICH HAS THE SAME WORKFLOW AS ANY OF THE ASSIGNED DEFINITIONS
            "(serviceWorkflow is NULL or serviceWorkflow in (" +
            getWorkflowsStmt(definitionIdsStmt) + "))" +
            //THE SECOND FILTER IS THE MAIN ONE, WHICH IS THE ONE THAT SHOW THE ACTIVITIES WITH THE LAST STEP
            //AND THEIR DEFINITION IS ON THE LIST(FROM ASSIGNED DEFINITIONS)
            " and " + targetTable + ".id in (" +
            getFilterByDefinitions(definitionIdsStmt) + ")" +
            ") or (" +
            //FILTER TO GET THE WORKFLOWS OF THE ASSIGNED DEFINITIONS NAMED NEW
            "serviceWorkflow in (" + getWorkflowsStmt(
        definitionIdsStmt, true
    ) + ")" +
            //FILTER TO GET THE ACTIVITIES WHICH HAVE NO STEPS (EVEN THE DEFAULT STEP)
            " and " + getAllActivitiesWithNoStepsFilter(targetTable) +
            ") or (" +
            //FILTER TO GET THE ACTIVITIES WHICH HAS THE STEP NEW AND WITHOUT STEP WORKFLOW
            "(" + getDefaultNewStepFilter(
        definitionIdsStmt
    ) + ")" +
            " and serviceWorkflow is NULL" +
            " and " + getAllActivitiesWithNoStepsFilter(targetTable) +
            "))"

}

/**
 * Quotes each realGuid and joins with ", ", so two definitions give " ('a', 'b') ". The values are
 * put into the SQL text as they are.
 */
private fun getDefinitionIdsStmt(
    definitions: List<DTOServiceAssignmentStatusDefinition>
): String {
    return " (" +
            definitions.joinToString { definition -> "'" + definition.realGuid() + "'" } +
            ") "
}

/**
 * When filterByNew is true, only workflows of definitions whose name equals the lower-cased 'new'
 * literal are returned.
 */
private fun getWorkflowsStmt(definitionIds: String, filterByNew: Boolean = false): String {
    val intermediate = if (filterByNew)
        " and name = " + NEW
    else String.empty()

    return "select DISTINCT serviceWorkflow from " +
            DBUtilities.getReguarTableName(DTOServiceAssignmentStatusDefinition::class.java) +
            " where id in " + definitionIds + intermediate
}

/**
 * Keeps only the objectIds whose row picked by the grouped last-step query has its definition in
 * the given list.
 */
private fun getFilterByDefinitions(definitionIds: String): String {
    return "select objectId from (" + getLastStepFilter() +
            ") where serviceAssignmentStatusDefinition in " + definitionIds
}

/**
 * Groups by objectId and selects max(lastChanged) together with the definition column. Which
 * definition value comes back alongside the max depends on how the database handles bare columns
 * in a grouped query.
 */
private fun getLastStepFilter(): String {
    return "select objectId, max(lastChanged), serviceAssignmentStatusDefinition from " +
            DBUtilities.getReguarTableName(DTOServiceAssignmentStatus::class.java) +
            " group by objectId"
}

/**
 * Targets rows that have no status rows at all. The inner distinct only removes duplicate
 * objectIds, so it does not change which IDs are excluded.
 */
private fun getAllActivitiesWithNoStepsFilter(targetTable: String): String {
    return targetTable + ".id not in (select objectId from (select distinct objectId from " +
            DBUtilities.getReguarTableName(DTOServiceAssignmentStatus::class.java) +
            "))"
}

/**
 * Takes one workflow flagged as default. "limit 1" keeps the IN clause to at most one value even
 * if several rows carry the flag.
 */
private fun getDefaultWorkflow(): String {
    return "select id from " +
            DBUtilities.getReguarTableName(DTOServiceWorkflow::class.java) +
            " where defaultServiceWorkflow = 1 limit 1"
}

/**
 * Yields a row only if one of the given definitions is named 'new' and belongs to the default
 * workflow. The caller wraps this in a bare parenthesised condition.
 */
private fun getDefaultNewStepFilter(definitionIds: String): String {
    return "select 1 from " +
            DBUtilities.getReguarTableName(DTOServiceAssignmentStatusDefinition::class.java) +
            " where id in " + definitionIds + " and name = " + NEW +
            " and serviceWorkflow in (" + getDefaultWorkflow() + ") limit 1"
}

/**
 * Quoted SQL string literal of the lower-cased word, compared directly against the name column.
 */
private val NEW = "'" + "New".toLowerCase(false) + "'"

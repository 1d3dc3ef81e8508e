/*
 * Works out which service workflow applies to an activity. It tries three sources in order: the
 * activity's own workflow, then optionally the workflow on the assignment definition behind the
 * activity's most recently changed assignment status, and last the workflow flagged as default.
 * Each later source is queried only when the earlier ones give null.
 */
@file:JvmName("DTOServiceWorkflowUtils")

package com.galderel.android.entities.util

import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceWorkflow

fun getActivityOrDefaultServiceWorkflow(activity: DTOActivity, checkLastServiceWorkflow: Boolean = true): DTOServiceWorkflow? {
    // When checkLastServiceWorkflow is false, the status query is skipped, so an activity without
    // a workflow falls straight through to the default.
    val workflow = activity.serviceWorkflow ?: if (checkLastServiceWorkflow) getLastServiceWorkflow(activity) else null
    return workflow ?: getDefaultServiceWorkflow()
}

private fun getLastServiceWorkflow(activity: DTOActivity): DTOServiceWorkflow? {
    val dtoQueryBuilder = QueryFactory.getDtoQueryBuilder(DTOServiceAssignmentStatus::class.java)
        .addSelect()
        .addWhereEqualClause("objectId", activity.realGuid())
        .addOrderBy("lastChanged", false)
        .addLimit(1)
    val lastAssignmentStatus = QueryFactory.getFirstItemOrNull(DTOServiceAssignmentStatus::class.java, dtoQueryBuilder)
    return lastAssignmentStatus ?.fetchAssignmentDefinition() ?.serviceWorkflow
}

private fun getDefaultServiceWorkflow(): DTOServiceWorkflow? {
    val dtoQueryBuilder =
        QueryFactory.getDtoQueryBuilder(
            DTOServiceWorkflow::class.java).addSelect("id").addWhereEqualClause("defaultServiceWorkflow", "1")
    val resultList = QueryFactory.queryForDto(DTOServiceWorkflow::class.java, dtoQueryBuilder)
    // If several workflows are flagged as default, the first row returned is used.
    return if (resultList.isEmpty()) null else resultList[0]
}

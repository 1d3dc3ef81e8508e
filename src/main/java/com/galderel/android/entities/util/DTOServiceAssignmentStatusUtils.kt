package com.galderel.android.entities.util

import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.repository.RepositoryProvider

/**
 * Updates the leader reference of the assignment to the current leader of its service call,
 * also in the database, or simply returns it when the leader ids are the same.
 *
 * @param assignmentToUpdate the assignment to update
 * @return the assignment with the current leader reference.
 */
fun updateServiceAssignmentLeader(assignmentToUpdate: DTOServiceAssignment?): DTOServiceAssignment? {
    assignmentToUpdate?.let {
        if (it.getDTOAvailable()) {
            it.fetchServiceCall()?.let { serviceCallData ->
                // the service call data holds the current leader
                val serviceAssignmentLeader = it.leader
                val currentLeaderFromServiceCall = serviceCallData.leader
                // Replaces the leader when the assignment has none, or when the service call has a
                // different non-null leader. A null leader on the service call never clears an
                // existing one.
                if (serviceAssignmentLeader == null || (currentLeaderFromServiceCall != null &&
                    currentLeaderFromServiceCall.realGuid() != serviceAssignmentLeader.realGuid())) {
                    it.leader = currentLeaderFromServiceCall
                    // The in-memory object is updated even when the repository is not initialized;
                    // only the database write is skipped.
                    if (RepositoryProvider.isInitialized()) {
                        // Single quotes are doubled so the ids stay SQL string literals, and a
                        // missing leader is written as NULL. For example, the id a'b becomes
                        // 'a''b'.
                        val update = "update ${
                            DBUtilities.getReguarTableName(DTOServiceAssignment::class.java)
                        } set leader = ${
                            currentLeaderFromServiceCall?.realGuid()?.let { leaderId -> "'${leaderId.replace("'", "''")}'" } ?: "NULL"
                        } where id = '" + it.realGuid()?.replace("'", "''") + "' "

                        RepositoryProvider.getSqlRepository()?.executeSql(update)
                    }
                }
            }
        }
    }

    return assignmentToUpdate
}

/**
 * Retrieves the workflow step name that should be displayed to the user.
 *
 * @receiver the workflow step whose name is used when the definition has no translated name
 * @param definition the workflow step definition
 * @return the name of this workflow step
 */
fun DTOServiceAssignmentStatus?.getNameForWorkflowStep(
    definition: DTOServiceAssignmentStatusDefinition?
): String {
    val translatedName = definition?.fetchTranslatedName()
    // Falls back to the step's own name, then to an empty string, so the result is never null even
    // for a null receiver.
    return if (translatedName.isNullOrEmpty()) this?.name ?: "" else translatedName
}

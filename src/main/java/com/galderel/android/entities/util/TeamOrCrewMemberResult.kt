/*
 * Membership and leadership flags, combined by merge, which ORs each flag of both results.
 */
package com.galderel.android.entities.util

data class TeamOrCrewMemberResult(val isMember: Boolean = false, val isLeader: Boolean = false) {
    fun merge(toMerge: TeamOrCrewMemberResult): TeamOrCrewMemberResult {
        return TeamOrCrewMemberResult(toMerge.isMember || isMember, toMerge.isLeader || isLeader)
    }
}

/*
 * Holds whether a user belongs to a team and whether they lead it.
 */
package com.galderel.android.entities.util

data class IsTeamMemberResult(
    val isMember: Boolean = false,
    val isLeader: Boolean = false
)

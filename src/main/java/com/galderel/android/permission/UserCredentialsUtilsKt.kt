/*
 * Builds a tracking id from the stored credentials.
 */
@file:JvmName("UserCredentialsUtilsKt")

package com.galderel.android.permission

import com.galderel.android.utilities.HashCodeUtil

fun UserCredentials?.getUserIdForTracking(anonymizeUser: Boolean = false): String? {
    return if (this != null && !isLogout) {
        val userId = if (anonymizeUser) {
            // This userId is still the credential property, because the local is not in scope
            // inside its own initializer.
            HashCodeUtil.hash(23, userId)
        } else {
            userId
        }
        "${accountId}-${userId}-${currentCompanyId}"
    } else {
        null
    }
}

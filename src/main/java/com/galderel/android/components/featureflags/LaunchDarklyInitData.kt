/*
 * Holds the user details used for feature-flag setup; userId yields the stored user id only while
 * the account feature-flag switch is true, otherwise null.
 */
package com.galderel.android.components.featureflags

data class LaunchDarklyInitData(
        private val isUserAccountFeatureFlagsEnabled: Boolean,
        private val userAccountFeatureFlagsUserId: String?,
        val accountId: String?,
        val companyId: String?,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
) {
    val userId: String?
        get() = if (isUserAccountFeatureFlagsEnabled) userAccountFeatureFlagsUserId else null
}

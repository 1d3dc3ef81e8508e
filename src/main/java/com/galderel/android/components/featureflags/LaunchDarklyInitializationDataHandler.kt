/*
 * Persists LaunchDarklyInitData as Gson JSON under one shared-preference key and reads it back;
 * the extension below builds that data from a profile plus the current UserCredentials. store
 * overwrites the key, clean deletes it, and load decodes whatever is stored there.
 */
package com.galderel.android.components.featureflags

import com.galderel.android.entities.dto.DTOProfileObject
import com.galderel.android.permission.UserCredentials
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.empty
import com.google.gson.Gson

private const val LAUNCH_DARKLY_INIT_DATA_KEY = "launch_darkly_init_data"

object LaunchDarklyInitializationDataHandler {

    fun store(data: LaunchDarklyInitData) {
        Gson().toJson(data).let { json ->
            SharedPrefHandler.getDefault().saveString(LAUNCH_DARKLY_INIT_DATA_KEY, json)
        }
    }

    fun clean() {
        SharedPrefHandler.getDefault().deleteKey(LAUNCH_DARKLY_INIT_DATA_KEY)
    }

    fun load(): LaunchDarklyInitData? {
        val json = SharedPrefHandler.getDefault().getString(LAUNCH_DARKLY_INIT_DATA_KEY, String.empty())
        // Gson fills the private fields directly, so userId is computed again from the restored
        // flag and id rather than stored.
        return Gson().fromJson(json, LaunchDarklyInitData::class.java)
    }
}

/**
 * Inside with, bare accountId, currentCompanyId and email come from UserCredentials, while the
 * labelled receiver supplies the flag, flag user id and names from the profile.
 */
fun DTOProfileObject.toLaunchDarklyInitData(): LaunchDarklyInitData = with(UserCredentials.getInstance()) {
    LaunchDarklyInitData(
        isUserAccountFeatureFlagsEnabled = this@toLaunchDarklyInitData.userAccountFeatureFlagsEnabled,
        userAccountFeatureFlagsUserId = this@toLaunchDarklyInitData.userAccountFeatureFlagsUserId,
        accountId = accountId.toString(),
        companyId = currentCompanyId,
        email = email,
        firstName = this@toLaunchDarklyInitData.firstName,
        lastName = this@toLaunchDarklyInitData.lastName)
}

/*
 * Gson mapping of an access token payload, where SerializedName binds snake_case keys such as
 * user_email and refresh_token to camelCase fields and the rest use their own names. Nullable
 * fields accept absent keys, while accountId, userId and exp stay 0 when missing.
 */
package com.galderel.android.modules.login.authorization

import com.galderel.android.entities.company.Company
import com.google.gson.annotations.SerializedName

internal data class NewAccessToken constructor(

        @SerializedName("user_email")
        val userEmail: String?,

        val companies: List<Company>?,

        @SerializedName("account_id")
        val accountId: Int,

        @SerializedName("user_id")
        val userId: Int,

        @SerializedName("user_name")
        val userName: String?,

        val exp: Long,

        val user: String?,

        val authorities: List<String>?,

        val jti: String?,

        val account: String?,

        @SerializedName("client_id")
        val clientId: String?,

        @SerializedName("refresh_token")
        val refreshToken: String?

)

package com.galderel.android.entities.data.htmlreport

import com.galderel.android.entities.oauth.AccessTokenProvider
import com.google.gson.Gson

/**
 * A lightweight object containing only the information needed to generate the PDF.
 */
data class HtmlReportInfo(
    val language: String? = null,
    val signeeName: String? = null,
    val email: String? = null
) {
    /**
     * Read from the current token when the object is built; null when there is no token.
     */
    val accountName: String? = AccessTokenProvider.token?.account
    val clientId: String = "Android";

    /**
     * Serializes all fields, including accountName and clientId, not just the constructor values.
     */
    fun toJson(): String{
        return Gson().toJson(this)
    }
}

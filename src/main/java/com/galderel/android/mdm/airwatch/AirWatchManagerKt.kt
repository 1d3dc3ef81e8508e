/*
 * Bundle keys under which the AirWatch app configuration carries client credentials.
 */
package com.galderel.android.mdm.airwatch

const val CLIENT_ID_KEY: String = "client_id" //NON-NLS
const val CLIENT_SECRET_KEY: String = "client_secret" //NON-NLS

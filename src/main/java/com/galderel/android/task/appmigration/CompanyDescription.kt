/*
 * Pairs an account id with a company id, and data-class equality makes it a map key.
 */
package com.galderel.android.task.appmigration

internal data class CompanyDescription(
    val accountId: String,
    val companyId: String
)

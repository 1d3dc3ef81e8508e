/*
 * Key names and a reference prefix, visible only inside this file.
 */
package com.galderel.android.entities.dto

private val EFFORTS = "efforts"

private val EXPENSES = "expenses"

private val MATERIALS = "materials"

private val MILEAGE = "mileages"

private val REFERENCE_UDF_PREFIX = "udf("

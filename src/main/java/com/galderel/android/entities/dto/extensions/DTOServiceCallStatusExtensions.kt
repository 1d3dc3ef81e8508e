/*
 * Finds the service call status that matches the ready-to-plan code in company settings. It runs a
 * query over all DTOServiceCallStatus records and returns the first one whose code equals that
 * setting.
 */
@file:JvmName("DTOServiceCallStatusExtensions")

package com.galderel.android.entities.dto.extensions

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOServiceCallStatus
import com.galderel.android.modules.ModuleListQueryExecutor

private const val SORT_STATEMENT = "name COLLATE NOCASE ASC"

fun findMatchingStatus(source: Collection<DTOServiceCallStatus>, serviceCallStatusCode: String): DTOServiceCallStatus? {
	// Returns null for an empty source or when no code matches; if codes repeat, the first in
	// iteration order wins.
	return source.firstOrNull { serviceCallStatusCode == it.code }
}

@WorkerThread
private fun queryForAllServiceCallStatus(): Collection<DTOServiceCallStatus> {
	val mlqe = ModuleListQueryExecutor(DTOServiceCallStatus::class.java)
	UserInfo().putInfo("module_list_fragment_sort_express", fetchSortStatement())
	val mlqs = mlqe.buildAllQuery(false, null, UserInfo())
	return mlqe.execute(mlqs.toString())
}

fun fetchSortStatement(): String {
	return SORT_STATEMENT
}

@VisibleForTesting
fun queryForReadyToPlanStatus(): String {
	val companySettings = GalderelApplication.getCompanySettings(false)
	// If there are no company settings or no configured status, the fixed code "-2" is used
	// instead.
	return companySettings?.serviceCallReadyToPlanStatus ?: "-2"
}

@WorkerThread
fun queryForReadyToPlanServiceCallStatus(): DTOServiceCallStatus? {
	return findMatchingStatus(queryForAllServiceCallStatus(), queryForReadyToPlanStatus())
}

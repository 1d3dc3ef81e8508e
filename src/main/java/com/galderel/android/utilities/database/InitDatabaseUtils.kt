/*
 * Prepares the repositories for the current company and gathers the awaiting sales quotations and
 * orders that still need a price request. It is meant for a worker thread. The repositories are
 * reset and set up again before any data is read. Company-wide settings and the supported language
 * set are refreshed only once that setup succeeds.
 */
@file:JvmName("InitDatabaseUtils")

package com.galderel.android.utilities.database

import androidx.annotation.WorkerThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DtoType
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.util.fetchAwaitingSalesDTOList
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncService
import com.galderel.android.task.requestprices.RequestPriceTask
import com.galderel.android.utilities.FavoriteManager
import utilities.Trace

private const val TAG = "InitDatabaseUtils"

/**Setup database depending on company, returns awaiting sales dto  */
@WorkerThread
fun initializeDatabase(companyManager: CompanyManager): List<RequestPriceTask.RequestPriceInfo> {
    // A null current company means nothing is set up, and the empty list is returned.
    val company = companyManager.currentCompany
    val awaitingSalesDTOs = ArrayList<RequestPriceTask.RequestPriceInfo>()
    // Setup is skipped, and an empty list returned, when there is no company, its name is empty,
    // or a sync is in progress.
    if (company != null && company.name.isNotEmpty() && !SyncService.isSyncInProgress()) {
        Trace.i(TAG, "initialising database")
        //reset repositories first
        RepositoryProvider.reset()
        //initialise repositories with current details.
        RepositoryProvider.setupRepositories(
            UserCredentials.getInstance().accountId,
            UserCredentials.getInstance().userId,
            company.id
        )

        // If setup did not initialise the repositories, no orders are read and company settings
        // are not refreshed.
        if (RepositoryProvider.isInitialized()) {
            //deserialize favorites
            RepositoryProvider.getSqlRepository()?.databasePath?.also { FavoriteManager.getInstance().deserialize(it) }
            // Quotations are added before orders, so the result keeps that order.
            val orders = ArrayList<DTOBaseSales<*>>()
            orders.addAll(fetchAwaitingSalesDTOList(DTOSalesQuotation::class.java))
            orders.addAll(fetchAwaitingSalesDTOList(DTOSalesOrder::class.java))

            for (order in orders) {
                // Orders whose price task is already running, matched by realGuid, are left out so
                // no second request is queued for them.
                if (!RequestPriceTask.isTaskRunning(order.realGuid())) {
                    // The type defaults to quotation. Only an exact DTOSalesOrder class match
                    // switches it to order.
                    var dtoType = DtoType.DTOSalesQuotation
                    if (order.javaClass == DTOSalesOrder::class.java) {
                        dtoType = DtoType.DTOSalesOrder
                    }
                    awaitingSalesDTOs.add(
                        RequestPriceTask.RequestPriceInfo(
                            order, dtoType, order.businessPartner?.name ?: ""))
                }
            }
            // Runs only after the repositories are ready, whether or not any orders were found.
            GalderelApplication.initializeCompanySettings()
            TranslateValueMetaDataProvider.updateSupportedLanguageSet()
        }
    }
    return awaitingSalesDTOs
}

/*
 * Runs the teams module screen with barcode display and the create button switched off. Opening a
 * single team reloads its row from the repository on a background dispatcher, copies the values
 * into the same team object, and then starts the details Intent from TeamUtils. uiScope holds at
 * most one live scope: it is cancelled before each new open and in onDestroy, so stale loads never
 * start an activity.
 */
package com.galderel.android.modules.teams

import android.os.Bundle
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.BooleanExtensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeamsModuleContainer : BaseModuleContainer() {
    /**
     * Null until the first team is opened.
     */
    private var uiScope: CoroutineScope? = null

    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)
        isDisplayBarCode = false
    }

    override fun startSingleDTODetailContainer(
        dtoObject: DTOSyncObject,
        isInEditionMode: Boolean
    ) {
        (dtoObject as? DTOTeam)?.let { team ->
            ScopeProvider.cancel(uiScope)
            // The earlier scope is cancelled first, so with repeated taps only the latest load
            // goes on to start the details screen.
            uiScope = ScopeProvider.newScope().also {
                it.launch {
                    withContext(DispatcherProvider.default) {
                        // If there is no repository or no matching row, the team keeps the values
                        // it already had, and only the cursor's first row is copied in.
                        RepositoryProvider.getRepository()?.queryObjByGuid(
                            DTOTeam::class.java,
                            team.realGuid
                        )?.use { cursor ->
                            if (BooleanExtensions.isNotNullAndTrue(cursor.moveToFirst())) {
                                DBUtilities.setValuesOfObj(team, cursor)
                            }
                        }
                        // The same team instance, now updated in place, is the result handed to
                        // the details Intent.
                        team
                    }.let { loadedItem ->
                        startActivity(
                            TeamUtils.getDisplayTeamDetailsIntent(
                                loadedItem,
                                isInEditionMode,
                                this@TeamsModuleContainer
                            )
                        )
                    }
                }
            }
        }

    }

    override fun getSingleDTOFromGuid(guid: String): DTOSyncObject? {
        // The returned team carries only the guid, and its other fields are not loaded here.
        return DTOTeam(guid)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending load from starting an activity after the container is
        // destroyed.
        ScopeProvider.cancel(uiScope)
    }

    override fun getDTOClass(): Class<DTOTeam> {
        return DTOTeam::class.java
    }

    override fun isCreateFabButtonEnabled(): Boolean {
        return false
    }
}

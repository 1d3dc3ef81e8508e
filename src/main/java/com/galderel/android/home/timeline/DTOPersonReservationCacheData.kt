package com.galderel.android.home.timeline

import androidx.annotation.WorkerThread
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.util.DTOAddressUtils

class DTOPersonReservationCacheData(reservation: DTOPersonReservation) :
    BaseCacheData<DTOPersonReservation>(reservation) {

    private var cachedAddress: DTOAddress? = null
    var isAddressDisplayed = false
        private set

    /**
     * This function should not be called from UI thread.
     * It will load all the data required by the reservation timeline list item.
     * After these are loaded it will set the [isListDataLoaded] flag as true.
     */
    @WorkerThread
    fun loadTimeLineListData(previousAddress: DTOAddress?) {
        // Loads only once per instance; later calls with a different previousAddress change
        // nothing.
        if (!isListDataLoaded) {
            loadDisplayAddressFlags(
                loadReservationAddress(forceLoad = true),
                previousAddress
            )

            // Set after the address flags so a reader never sees loaded with stale flags.
            setListDataLoaded()
        }
    }

    /**
     * Returns the cached address and does not read the reservation; null until list data is
     * loaded.
     */
    val reservationAddress: DTOAddress?
        get() = loadReservationAddress(forceLoad = false)

    // Reads the address from the reservation when forced, otherwise returns the cached one
    private fun loadReservationAddress(forceLoad: Boolean): DTOAddress? {
        if (forceLoad) {
            cachedAddress = dto.address
        }
        return cachedAddress
    }

    private fun loadDisplayAddressFlags(
        address: DTOAddress?,
        previousAddress: DTOAddress?
    ) {
        if (address != null) {
            val prevAddress = previousAddress?.let { DTOAddressUtils.pickDescriptionForMap(it) }
            // Case-insensitive match: a "Main St" entry following "main st" hides its address.
            if(prevAddress != null && prevAddress.equals(DTOAddressUtils.pickDescriptionForMap(address), true)) {
                isAddressDisplayed = false
                return
            }
            // Shown when no previous description exists or it differs from this one.
            isAddressDisplayed = true
        } else {
            isAddressDisplayed = false
        }
    }
}

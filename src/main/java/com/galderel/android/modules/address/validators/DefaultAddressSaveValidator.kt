/*
 * Intercepts saving an address flagged as default. Off the main thread, it looks up the owning
 * contact's other default addresses of the same type. If any exist and all are editable, it asks
 * the listener to confirm. On confirmation those addresses lose their default flag and are
 * persisted, and the save is retried through the callback. isValidated is shared state between the
 * checking coroutine and the confirmation path.
 */
package com.galderel.android.modules.address.validators

import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.util.fetchDefaultAddressesByType
import com.galderel.android.entities.util.typeTranslated
import com.galderel.android.modules.validation.PersistentSaveValidator
import com.galderel.android.modules.validation.PersistentSaveValidatorCallback
import com.galderel.android.repository.RepositoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultAddressSaveValidator(private val scope: CoroutineScope, private val listener: Listener) : PersistentSaveValidator<DTOAddress>() {
    override fun validate(dtoToSave: DTOAddress, saveCallback: PersistentSaveValidatorCallback): Boolean {
        listener.showLoading()
        scope.launch(DispatcherProvider.default) {
            // Starts true so a save with no competing defaults is retried at once; it drops to
            // false while a confirmation is pending.
            isValidated = true

            if (dtoToSave.defaultAddress) {
                fetchRelatedDefaultAddresses(dtoToSave)?.let { defaultAddresses ->
                    if (defaultAddresses.isNotEmpty() && isCurrentUserAllowedToEdit(defaultAddresses)) {
                        isValidated = false
                        listener.showChangeDefaultAddressConfirmation(dtoToSave.typeTranslated) {
                            onConfirmed(defaultAddresses, saveCallback)
                        }
                    }
                }
            }
            if (isValidated) {
                withContext(DispatcherProvider.main) {
                    listener.hideLoading()
                    saveCallback.trySaveAgain()
                }
            }
        }
        // Always returns false; the outcome is delivered later through trySaveAgain.
        return false
    }

    /**
     * Returns null when the related object is not a DTOContact or the type is null. The address's
     * own realGuid is passed so it is not counted as a competing default.
     */
    private fun fetchRelatedDefaultAddresses(dto: DTOAddress): List<DTOAddress>? {
        (dto.fetchObject()?.relatedObject as? DTOContact)?.let { contact ->
            dto.type?.let { return contact.fetchDefaultAddressesByType(it, listOf(dto.realGuid())) }
        }
        return null
    }

    private fun onConfirmed(addresses: List<DTOAddress>, saveCallback: PersistentSaveValidatorCallback) {
        // Listener calls run on main, and only the repository write moves to the default
        // dispatcher.
        scope.launch(DispatcherProvider.main) {
            listener.showLoading()
            withContext(DispatcherProvider.default) {
                saveAddresses(addresses)
            }
            listener.hideLoading()
            // Set before retrying so the retried save is not intercepted again.
            isValidated = true
            saveCallback.trySaveAgain()
        }
    }

    @WorkerThread
    private fun saveAddresses(addresses: List<DTOAddress>) {
        // With no repository, nothing is modified or saved.
        RepositoryProvider.getRepository()?.let { repository ->
            addresses.forEach {
                it.defaultAddress = false
                it.isSynchronized = false
            }
            repository.newOrUpdateObjs(addresses)
        }
    }

    interface Listener {
        fun showChangeDefaultAddressConfirmation(addressType: String, onConfirmed: () -> Unit)
        fun showLoading()
        fun hideLoading()
    }


    companion object {

        /**
         * True for an empty list; false as soon as one address fails canBeEdited.
         */
        private fun isCurrentUserAllowedToEdit(defaultAddresses: List<DTOAddress>) = defaultAddresses.find { !it.canBeEdited() } == null

        /**
         * Returns true when the type, related object, contact or lookup result is missing. For
         * example, with two defaults where one is not editable, it returns false.
         */
        @WorkerThread
        fun isCurrentUserAllowToChangeDefaultAddress(address: DTOAddress): Boolean {
            address.type?.let { type ->
                address.fetchObject()?.relatedObject?.let { account ->
                    if (account is DTOContact) {
                        val defaultAddresses: List<DTOAddress>? = account.fetchDefaultAddressesByType(type, listOf(address.realGuid()))
                        return defaultAddresses?.let { isCurrentUserAllowedToEdit(it) } ?: true
                    }
                }
            }
            return true
        }
    }
}

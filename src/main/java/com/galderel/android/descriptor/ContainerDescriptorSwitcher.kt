/*
 * Holds a current descriptor and, in background coroutines, prepares an edit descriptor and an
 * edit copy of the target object, so the caller can swap between the two. loadDescriptors creates
 * the current descriptor at once and stores a task for the edit one; applyScreenConfig configures
 * the current descriptor and stores a task that builds the edit object. tryLoadEditInBackground
 * and refreshEditDescriptor run those tasks on the scope, switchToEdit waits for them before
 * swapping, and switchToOriginal swaps back. applyScreenConfig must run before switchToEdit, or
 * editTargetObject stays null and the !! throws.
 */
package com.galderel.android.descriptor

import android.content.Context

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.UserInfo
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.configurators.IScreenConfigurator
import com.galderel.android.utilities.JavaUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ContainerDescriptorSwitcher<T : Persistent>(val listener: Listener) {

    /**
     * Replaced in updateCurrentDescriptor, because cleanUp cancels the old one through
     * ScopeProvider.
     */
    private var scope = ScopeProvider.newScope(DispatcherProvider.default)
    private var loadEditJob: Job? = null
    private var refreshEditJob: Job? = null
    private var currentDescriptor: IDescriptor? = null
    private var originalDescriptor: IDescriptor? = null
    private var editDescriptor: IDescriptor? = null
    private var originalTargetObject: T? = null
    private var editTargetObject: T? = null

    /**
     * Null until the edit task runs. After that it holds the groups of editDescriptor for
     * editTargetObject in mode 3.
     */
    var editGroupDescriptors: List<BaseGroupDescriptor>? = null
        private set

    private var applyScreenConfigToEditDescriptorTask: ((T) -> Unit)? = null
    /**
     * Cleared after its first run, so the edit descriptor is built only once per loadDescriptors
     * call.
     */
    private var loadEditDescriptorTask: (() -> Unit)? = null

    fun getCurrentDescriptor() = currentDescriptor

    fun updateCurrentDescriptor(newCurrentDescriptor: IDescriptor?) {
        cleanUp()
        scope = ScopeProvider.newScope(DispatcherProvider.default)
        currentDescriptor = newCurrentDescriptor
    }

    fun switchToEdit(): T {
        // Blocks the calling thread until the background work is done. A null job is skipped.
        runBlocking {
            loadEditJob?.join() // wait for finishing loading edit descriptor
            // refreshEditJob is read only after loadEditJob has finished, so this also waits for
            // the refresh that the load job launches at its end.
            refreshEditJob?.join() // wait for finishing refreshing edit descriptor

            // Kept so that switchToOriginal can restore it and isSwitchToOriginalEnabled turns
            // true.
            originalDescriptor = currentDescriptor
            currentDescriptor = editDescriptor
        }
        return editTargetObject!!
    }

    fun switchToOriginal(saveChanges: Boolean): T {
        currentDescriptor = originalDescriptor
        originalDescriptor = null
        if (saveChanges) {
            originalTargetObject = editTargetObject
            // The original now is the edited object, so a new edit copy is built from it. This
            // runs after currentDescriptor is restored, so the long-tap check uses the original
            // descriptor.
            refreshEditDescriptor(editTargetObject!!)
        }
        return originalTargetObject!!
    }

    fun isSwitchToOriginalEnabled(): Boolean {
        // Turns false again after switchToOriginal, which clears originalDescriptor.
        return currentDescriptor == editDescriptor && originalDescriptor != null
    }

    fun isSwitchToEditEnabled(): Boolean {
        return currentDescriptor?.isLongTapForEditEnabled() ?: false
    }

    fun loadDescriptors(context: Context, type: Int, userInfo: UserInfo): IDescriptor? {
        currentDescriptor = loadDescriptor(context, type, userInfo)
        // Only stored here; tryLoadEditInBackground runs it.
        loadEditDescriptorTask = {
            val editMode = 3
            editDescriptor = loadDescriptor(context, editMode, userInfo)
        }
        return currentDescriptor
    }

    fun tryLoadEditInBackground(targetObject: T) {
        if (currentDescriptor?.isLongTapForEditEnabled() == true) {
            loadEditJob = scope.launch {
                loadEditDescriptorTask?.invoke()
                loadEditDescriptorTask = null
                // When the listener returns null, nothing is refreshed and editGroupDescriptors
                // keeps its old value.
                if (editDescriptor == null) return@launch
                refreshEditDescriptor(targetObject)
            }
        }
    }

    fun refreshEditDescriptor(targetObject: T) {
        // Cancels an earlier refresh, so only the latest target object is applied.
        refreshEditJob?.cancel()
        if (currentDescriptor?.isLongTapForEditEnabled() == true) {
            // The load path refreshes with this same target once the descriptor exists.
            if (editDescriptor == null) {
                tryLoadEditInBackground(targetObject)
            } else {
                refreshEditJob = scope.launch {
                    // Does nothing until applyScreenConfig has stored the task.
                    applyScreenConfigToEditDescriptorTask?.invoke(targetObject)
                }
            }
        }
    }

    private fun loadDescriptor(context: Context, type: Int, userInfo: UserInfo): IDescriptor? {
        // preset values are only needed when creating a new object
        val creationPresetValues = if (type == 2) CreatableObjectPresetValues(context) else null
        val descriptor = listener.createDescriptor(creationPresetValues)
        // Reads the user setting, with false as the fallback.
        val defaultUdfLoadEnabled = userInfo.getBoolean("general_load_udf_defaults", false)
        descriptor?.setLoadUdfDefaults(defaultUdfLoadEnabled)
        return descriptor
    }

    fun applyScreenConfig(
        screenConfigurator: IScreenConfigurator<T>?,
        dto: T,
        isCreationMode: Boolean
    ) {
        // Stored so that switchToOriginal without saving returns this object.
        originalTargetObject = dto
        screenConfigurator?.applyScreenConfig(dto, isCreationMode, currentDescriptor)

        // Runs later on the scope. It works on JavaUtils.copy of the given object, configured
        // against editDescriptor with creation mode false.
        applyScreenConfigToEditDescriptorTask = { targetObject ->
            editTargetObject = JavaUtils.copy(targetObject)
            screenConfigurator?.applyScreenConfig(
                editTargetObject!!, false, editDescriptor
            )
            editGroupDescriptors = editDescriptor?.getAllDescriptors(editTargetObject, 3)
        }
    }

    /**
     * Cancels the scope and clear all references.
     */
    fun cleanUp() {
        // Pending load and refresh jobs belong to this scope. The scope is not reused;
        // updateCurrentDescriptor creates a new one.
        ScopeProvider.cancel(scope)
        loadEditJob = null
        refreshEditJob = null

        applyScreenConfigToEditDescriptorTask = null
        loadEditDescriptorTask = null

        // Each descriptor runs its own cleanUp before its reference is dropped.
        currentDescriptor?.cleanUp()
        currentDescriptor = null

        editDescriptor?.cleanUp()
        editDescriptor = null

        originalTargetObject = null
        editTargetObject = null
    }

    interface Listener {
        fun createDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor?
    }
}

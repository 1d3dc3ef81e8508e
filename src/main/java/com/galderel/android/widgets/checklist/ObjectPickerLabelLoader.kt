/*
 * Reads an element's detail label on the default dispatcher and reports it to the listener from
 * the main dispatcher. Each execute cancels the previous scope and stores a new one, so an older
 * load is stopped when a newer one starts. Calling cancel clears the scope, after which isActive
 * reports false.
 */
package com.galderel.android.widgets.checklist

import androidx.annotation.VisibleForTesting
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObjectPickerLabelLoader(val listener: Listener) {

    private var uiScope: CoroutineScope? = null

    fun execute(element: ObjectPickerChecklistElement) {
        ScopeProvider.cancel(uiScope)
        val scope = ScopeProvider.newScope().also { uiScope = it }
        scope.launch(DispatcherProvider.main) {
            // Reading detailLabel here keeps whatever work it does off the main thread.
            val label = withContext(DispatcherProvider.default) {
                element.detailLabel
            }
            if (isActive) listener.onLabelLoaded(label)
            cancel()
        }
    }

    fun cancel() {
        ScopeProvider.cancel(uiScope)
        uiScope = null
    }

    @VisibleForTesting
    val isActive: Boolean
        get() = uiScope?.isActive == true

    interface Listener {
        fun onLabelLoaded(label: String?)
    }
}

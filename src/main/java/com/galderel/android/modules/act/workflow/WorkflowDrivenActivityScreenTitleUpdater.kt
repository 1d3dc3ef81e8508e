package com.galderel.android.modules.act.workflow

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.extensions.StringExtensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

private const val TAG = "WorkflowDrivenActivityScreenTitleUpdater"

class WorkflowDrivenActivityScreenTitleUpdater {

    /**
     *  Computes the screen title for the activity on a background dispatcher and passes it to
     *  [callback] when there is a non-empty title to show. An empty [newTitle] falls back to the
     *  business partner name.
     */
    fun update(
        coroutineScope: CoroutineScope,
        newTitle: String?,
        dto: DTOActivity?,
        isInEditMode: Boolean,
        canChangeWFSOnClosedActivity: Boolean,
        callback: OnUpdateCompleted?,
    ) {
        // With a null title or dto nothing is launched and the callback is never called.
        if (newTitle != null && dto != null) {
            Trace.i(TAG, "update before launch")
            coroutineScope.launch(DispatcherProvider.main) {
                Trace.i(TAG, "update in launch")
                // The title is computed on the default dispatcher, and the callback then runs back
                // on the main dispatcher.
                val result = withContext(DispatcherProvider.default) {
                    Trace.i(TAG, "update in withContext")
                    // Skips computing the title when this coroutine was cancelled.
                    if (isActive && DTOActivityUtils.shouldDisplayWorkflowSteps(dto, isInEditMode, canChangeWFSOnClosedActivity) || !isInEditMode) {
                        if (newTitle.isEmpty()) {
                            DTOActivityUtils.getBusinessPartnerName(dto)
                        } else {
                            newTitle
                        }
                    } else {
                        // null is returned when no update is needed.
                        null
                    }
                }
                // Avoids setting the title when the launching coroutine was cancelled.
                if (isActive && StringExtensions.isNotNullOrEmpty(result)) {
                    Trace.i(TAG, "update after async")
                    // result is non-null here because the check above rejects null and empty
                    // values.
                    callback?.onComplete(result!!)
                }
            }
        }
    }

    /**
     * Invoked on the main dispatcher, and only with a non-empty title.
     */
    interface OnUpdateCompleted {
        fun onComplete(newTitle: String)
    }

}

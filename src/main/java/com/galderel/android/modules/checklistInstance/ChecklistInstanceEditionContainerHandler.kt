/*
 * Applies a pick result from an Intent to the checklist element it names. The element is found by
 * its absolute id in the data source, updates itself from the returned user info, is written back,
 * is announced on the event bus, and is then passed to the caller's callback.
 */
@file:JvmName("ChecklistInstanceEditionContainerHandler")

package com.galderel.android.modules.checklistInstance

import android.content.Intent
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.utilities.EventBusUtils

fun handleRequestPick(data: Intent, dataSource: ChecklistDataSource, onHandleAction: (AbstractChecklistElement) -> Unit) {
	val inInfo = data.getParcelableExtra<UserInfo>("general_user_info_key")
	// If the user info, the id or the element is missing, the call silently does nothing and the
	// callback is not invoked.
	if (inInfo != null) {
		val absoluteId = inInfo.getString("checklist_element_absolute_id")
		if (absoluteId != null) {
			dataSource.getElementById(absoluteId)?.let { relatedChecklistElement ->
				relatedChecklistElement.handleResult(inInfo)
				dataSource.setValueToRelatedElement(relatedChecklistElement)
				EventBusUtils.post(RelatedChecklistElementChangedEvent(relatedChecklistElement))
				onHandleAction(relatedChecklistElement)
			}
		}
	}
}

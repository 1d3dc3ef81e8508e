/*
 * A single worker-thread helper that goes from a checklist instance to its stored object and then
 * to that object's related object, returning that object's label and code.
 */
package com.galderel.android.modules.checklistInstance.utils

import androidx.annotation.WorkerThread
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOChecklistInstance

/**
 * Name and code of the object a checklist instance is attached to (activity, service call,
 * equipment ...), for the list of all checklist instances. Both are null when the instance has no
 * related object. The related object is loaded from the database.
 *
 * @return the related object's detail label and its description code
 */
@WorkerThread
fun getRelatedObjectInfo(instance: DTOChecklistInstance): Pair<String?, String?> {
    // Either a null fetch or a null related object ends in the (null, null) pair; otherwise both
    // values come from the related object, and each may still be null on its own.
    val relatedObject = instance.fetchObject()?.relatedObject ?: return Pair(null, null)
    return Pair(IDescriptor.getDetailLabel(relatedObject), relatedObject.fetchDescriptionCode())
}

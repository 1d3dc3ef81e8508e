package com.galderel.android.modules.conflict

import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.entities.dto.DTOSyncObject

/**
 * Placeholder descriptor for entities that do not support a field-by-field merge resolution
 * of the conflict.
 */
internal class UnsupportedMergeDescriptor : ConflictMergeableDescriptor<DTOSyncObject>() {

    override fun getManuallyResolvableProperties(): Array<String> = arrayOf()

    /**
     * Returning false lets callers skip field-by-field resolution for this conflict.
     */
    override fun canMerge(): Boolean = false

    /**
     * Empty list, so no merge groups are shown for unsupported entities.
     */
    override fun createMergeGroupViewDescriptors(): ArrayList<GroupViewDescriptor> = arrayListOf()
}

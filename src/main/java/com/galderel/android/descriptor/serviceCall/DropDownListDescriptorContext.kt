/*
 * Groups, as one immutable value, what a drop-down list descriptor needs: its current value, the
 * DTO type to list and how to sort it, the container and fragment classes, and resource ids for
 * its label and view.
 */
package com.galderel.android.descriptor.serviceCall

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragment

/**
 * The type bounds make the class arguments match the DTO, container and list-fragment hierarchies
 * at compile time, and the generated equals, copy and component functions cover all eight
 * properties.
 */
data class DropDownListDescriptorContext<T : DTOSyncObject, C : BaseModuleContainer, F : BaseModuleRecycleListFragment<*, *>>(
        val value: String?,
        val dtoListType: Class<T>,
        val sortExpress: String,
        val containerClass: Class<C>,
        val fragmentClass: Class<F>,
        @StringRes val descriptorLabelId: Int,
        @IdRes val descriptorId: Int,
        val isRequired: Boolean = false
)

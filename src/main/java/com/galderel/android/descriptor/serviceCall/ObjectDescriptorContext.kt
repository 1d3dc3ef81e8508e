/*
 * Bundles, as an immutable data class, the settings for an object descriptor: an optional DTO with
 * its class, the detail, module-container and list-fragment classes, resource ids, optional filter
 * and sort statements, and user info.
 */
package com.galderel.android.descriptor.serviceCall

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragment

/**
 * M is bounded by a nullable BaseModuleContainer, and the module container and fragment classes
 * may be null. Editable defaults to true, while detail title, detail label and user info default
 * to null, so callers may leave them out.
 */
data class ObjectDescriptorContext<T : DTOSyncObject, D : BaseDetailContainer<*>, F : BaseModuleRecycleListFragment<*, *>, M : BaseModuleContainer?>(
        val dto: T?,
        val dtoClass: Class<T>,
        val detailContainerClass: Class<D>,
        val moduleContainerClass: Class<M>?,
        val fragmentClass: Class<F>?,
        @StringRes val labelId: Int,
        @IdRes val descriptorId: Int,
        @StringRes val descriptorLabelId: Int,
        val filterStatement: String?,
        val sortStatement: String?,
        @DrawableRes val iconResId: Int,
        val isRequired: Boolean,
        val isEditable: Boolean = true,
        val detailTitle: String? = null,
        val detailLabel: String? = null,
        val userInfo: UserInfo? = null
)

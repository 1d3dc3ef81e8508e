/*
 * Bundles into one immutable value what is needed to describe a list of sync objects: the items,
 * their type and detail container class, icon and label resources, and per-item functions for
 * labels and status colour.
 */
package com.galderel.android.descriptor.serviceCall

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.widgets.descriptor.inline.DtoListItemConfiguration
import com.galderel.extensions.empty
import com.sap.fsm.R

/**
 * The type parameters tie labels, statusColor and rightLabels to the same item type as dtos, and
 * detailClass to a BaseDetailContainer subtype. dtos may be null, and optional fields default to
 * zero, null, false or an empty id, while statusColor yields 0 for every item unless one is given.
 */
data class ObjectListDescriptorContext<T : DTOSyncObject, D : BaseDetailContainer<*>>(
    val dtos: List<T>?,
    val dtoType: Class<T>,
    val detailClass: Class<D>,
    @DrawableRes val iconRes: Int,
    val descriptorItemId: String = String.empty(),
    @IdRes val descriptorId: Int = 0,
    @StringRes val defaultLabelId: Int,
    val labels: (T) -> Triple<String?, String?, String?>,
    val statusColor: (T) -> Int = { 0 },
    val showMoreUserInfo: UserInfo? = null,
    val collapseSize: Int? = null,
    @StringRes val expandLabelResId: Int = R.string.show_all,
    val isShowMoreAlwaysAvailable: Boolean = false,
    val rightLabels: ((T) -> Triple<String?, String?, String?>)? = null,
    val listItemConfiguration: DtoListItemConfiguration? = null
)

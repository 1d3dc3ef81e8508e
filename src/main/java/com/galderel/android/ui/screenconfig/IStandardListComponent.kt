/*
 * Describes a list component that reads a DTO's field values by configuration key path and
 * prepares each row view, with an optional custom layout and a selection mode.
 */
package com.galderel.android.ui.screenconfig

import android.view.View
import androidx.annotation.LayoutRes
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.screenconfig.SelectMode

interface IStandardListComponent<T : DTOSyncObject> {

    /**
     * Resolve the field value using the "key" as the [path]
     */
    fun resolveFieldValue(path: String, dto: T): Any?

    fun setupViewHolder(
            itemView: View,
            @LayoutRes customViewLayoutId: Int?,
            selectMode: SelectMode = SelectMode.None,
    )
}

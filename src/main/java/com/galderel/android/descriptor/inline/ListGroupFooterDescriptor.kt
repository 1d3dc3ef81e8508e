/*
 * Describes a footer row for a list group: a translated label plus an optional show-more callback.
 * It is rendered by a ShowMoreRowView and always reports a valid value.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.descriptor.inline.ShowMoreRowView
import com.galderel.android.widgets.descriptor.view.RowView

open class ListGroupFooterDescriptor(@StringRes labelResId: Int) : BaseRowDescriptor() {

    var showMoreCallBack : ListGroupFooterCallBack? = null
    /**
     * Computed once when the descriptor is built, so the text does not follow a later change of
     * translation.
     */
    val label: CharSequence = JavaUtils.getEmptyWhenNull(Language.trans(labelResId))

    override fun isValidValue(): Boolean = true

    override fun getRowViewInstance(context: Context): RowView =
            ShowMoreRowView(context)
}

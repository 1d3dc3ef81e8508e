/*
 * A header row that titles a group of rows and is drawn by GroupHeaderRowView. Its title comes
 * from either a string or a string resource.
 */
package com.galderel.android.descriptor.inline

import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.widgets.descriptor.inline.GroupHeaderRowView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.extensions.isNotNullOrEmpty

class GroupHeaderDescriptor : BaseRowDescriptor {
    @StringRes
    private var titleResId = 0
    private var title: String? = null

    constructor() : super()

    constructor(@StringRes titleResId: Int) : this() {
        this.titleResId = titleResId
    }

    constructor(title: String) : this() {
        this.title = title
    }

    /**
     * A non-empty title string wins over the resource id. If there is neither, the TextView keeps
     * its current text.
     */
    fun setTitle(target: TextView) {
        if (title.isNotNullOrEmpty()) {
            target.text = title
        } else if (titleResId != 0) {
            target.text = Language.trans(titleResId)
        }
    }

    /**
     * A header holds no value, so it always reports itself as valid.
     */
    override fun isValidValue() = true

    override fun getRowViewInstance(context: Context): RowView {
        return GroupHeaderRowView(context)
    }
}

/*
 * Row data for list merger items; the title, description and icon stay null unless a subclass
 * overrides them.
 */
package com.galderel.android.modules.conflict.merger.list

import android.content.Context
import android.graphics.drawable.Drawable

open class ListMergerViewHolderDataProvider {

    open val title: String?
        get() {
            return null
        }

    open val description: String?
        get() {
            return null
        }

    open fun getIcon(context: Context): Drawable? {
        return null
    }
}

/*
 * Asks RefreshManager about each given persistent class in turn and returns true at the first one
 * that needs a refresh. It returns false if none do or if no classes were given.
 */
package com.galderel.android.components.listrefresh

import com.galderel.android.database.itf.Persistent
import com.galderel.android.utilities.RefreshManager

class ObjectTypeUpdated(vararg val types: Class<out Persistent>) {

    fun isRefreshRequired(): Boolean {
        for (type in types) {
            if (RefreshManager.getInstance().checkIfNeedRefresh(type)) {
                return true
            }
        }
        return false
    }
}

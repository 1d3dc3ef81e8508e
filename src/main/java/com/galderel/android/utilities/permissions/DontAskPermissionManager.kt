/*
 * Keeps a persistent set of permission names in shared preferences, stored as one comma-joined
 * string under a single key.
 */
package com.galderel.android.utilities.permissions

import com.galderel.android.utilities.sharedpref.SharedPrefHandler

private const val DONT_ASK_PERMISSION_LIST = "DONT_ASK_PERMISSION_LIST"
private const val DELIMITER = ","

class DontAskPermissionManager {

    private val store: SharedPrefHandler = SharedPrefHandler.getDefault()

    /**
     * Each read reparses the stored string and each write rejoins the set. Empty pieces are
     * dropped, so an empty store reads as an empty set.
     */
    private var permissionList: Set<String>
        get() = store.getString(DONT_ASK_PERMISSION_LIST).split(DELIMITER).filter { it.isNotEmpty() }.toSet()
        set(value) = store.saveString(DONT_ASK_PERMISSION_LIST, value.toList().joinToString(DELIMITER))


    /**
     * True only if every requested permission is in the stored set, so an empty request list
     * returns true.
     */
    fun isDontAsk(permissions: MutableList<String>) = permissionList.containsAll(permissions)

    fun addPermission(permission: String) {
        permissionList = permissionList.toMutableSet().apply {
            add(permission)
        }
    }

    fun removePermission(permission: String) {
        val set = permissionList.toMutableSet()
        // Writes back only when the permission was actually present.
        if (set.remove(permission)) {
            permissionList = set
        }
    }
}

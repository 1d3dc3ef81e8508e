/*
 * Tracks records waiting for synchronization, each a guid paired with its Persistent class. They
 * are kept in two maps: a flat guid index and the same entries grouped under a caller-supplied
 * key. Entries are added under a key, marked synchronized through DTOSyncObjectUtils for that
 * whole key, and then dropped from both maps.
 */
package com.galderel.android.utilities

import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.util.DTOSyncObjectUtils

import java.util.HashMap

object WaitSyncObjects {
    private val waitSyncObjs: MutableMap<String, Class<out Persistent>> = HashMap()
    private val waitSyncObjsSortByKey : MutableMap<String, MutableMap<String, Class<out Persistent>>> = HashMap()

    @Synchronized
    fun addToQueue(clz: Class<out Persistent>, realGuid: String, key: String) {
        addToSortByKey(clz, realGuid, key)
        waitSyncObjs[realGuid] = clz
    }

    @Synchronized
    fun isContainedInQueue(guid: String?): Boolean {
        return guid != null && waitSyncObjs.containsKey(guid)
    }

    @Synchronized
    fun isContainedInQueueWithKey(key : String, guid: String) : Boolean {
        val mutableMap = waitSyncObjsSortByKey[key]
        return mutableMap?.containsKey(guid) == true
    }

    @Synchronized
    fun release(vararg keys : String) {
        keys.forEach {
            if (waitSyncObjsSortByKey.containsKey(it)) {
                // Removes each of the group's guids from the flat index before the group itself is
                // dropped, keeping both maps in step for that key.
                waitSyncObjs.keys.removeAll(waitSyncObjsSortByKey[it]!!.keys)
                waitSyncObjsSortByKey.remove(it)
            }
        }
    }

    fun markAsSynchronized(key: String) {
        if (waitSyncObjs.isNotEmpty()) {
            if (waitSyncObjsSortByKey.containsKey(key)) {
                waitSyncObjsSortByKey[key]?.forEach {
                    DTOSyncObjectUtils.changeSynchronizedStatus(it.value, it.key, true)
                }
                // The release runs only after every entry in the group has had its status changed.
                release(key)
            }
        }
    }

    fun processAllObjectsWithKey(key: String, processor: (guid: String) -> Unit) {
        waitSyncObjsSortByKey[key]?.keys?.forEach {
            processor.invoke(it)
        }
    }

    private fun addToSortByKey(clz: Class<out Persistent>, realGuid: String, key: String) {
        if (!waitSyncObjsSortByKey.containsKey(key)) {
            waitSyncObjsSortByKey[key] = HashMap()
        }
        waitSyncObjsSortByKey[key]?.put(realGuid, clz)
    }
}

package com.galderel.android.home.compact

import android.graphics.drawable.Drawable
import android.os.Bundle

import com.galderel.android.notification.NotificationCenter

import java.util.LinkedHashMap

object DTOIconCache {

    //map containing the icons using the cache ID as key
    val cache: MutableMap<String, Drawable> = LinkedHashMap()

    /**
     * Subscription happens once, on first use of the object; every finished synchronization drops
     * all icons so stale ones get rebuilt.
     */
    init {
        //clear the cache when synchronization finishes
        NotificationCenter.subscribe({ _: NotificationCenter.Notification?, _: Bundle ->
            cache.clear()
        }, NotificationCenter.Notification.SynchronizationFinished)
    }

    /**
     * Returns the drawable that was stored under the same id before, or null if there was none.
     */
    fun addToCache(dtoIconId: String, drawable: Drawable): Drawable? {
        return cache.put(dtoIconId, drawable)
    }

    /**
     * Retrieves an icon from the cache, given the ID
     * @param dtoIconId The ID of the DTOIcon
     * @return a drawable if it exists, null otherwise
     */
    fun getFromCache(dtoIconId: String): Drawable? {
        // Each caller gets a new mutated drawable from the shared constant state, so tinting or
        // bounds changes stay off the cached instance.
        return cache[dtoIconId]?.constantState?.newDrawable()?.mutate()
    }
}

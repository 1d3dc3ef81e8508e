/*
 * Creates new instances of one Persistent type through a single method.
 */
package com.galderel.android.entities.util

import com.galderel.android.database.itf.Persistent

interface PersistentFactory<T : Persistent> {
    fun create(): T
}

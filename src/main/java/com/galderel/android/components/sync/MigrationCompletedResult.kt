/*
 * Carries a migration outcome: an optional failure and whether unsynchronized objects remained.
 */
package com.galderel.android.components.sync

import com.galderel.android.GalderelException

data class MigrationCompletedResult(val exception: GalderelException?,
                                             val hasNotSynchronizedObjects:Boolean)
